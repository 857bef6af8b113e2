/*
 * Shows the supported banks handed over in the starting intent as a list and returns the tapped
 * one to the caller. initViews fills two parallel lists in one loop: beans in members and display
 * names for the adapter. Because of this, a list position indexes both.
 */
package com.calvenor.bank;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.bean.SupportBankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行: lists the banks the caller passes (SupportBankInfo under ACT_BEAN_EXTRAS_KEY); a tap returns the bank
 * as a GroupMemberBean under "data", with result code 2003.
 */
public class BankPickerActivity extends BaseActivity {
    /**
     * Holds the bean for each row, in the same order as the adapter's names.
     */
    private List<GroupMemberBean> members = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_picker_ly;
    }

    @Override
    public void initViews(View rootView) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        // Back closes without setResult, so the caller receives the default cancelled result.
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is null when the caller's request for it has not answered yet: nothing to pick then.
        SupportBankInfo banks = (SupportBankInfo) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        List<String> names = new ArrayList<>();
        if (banks != null && banks.getList() != null) {
            for (SupportBankInfo.ListBean bank : banks.getList()) {
                GroupMemberBean member = new GroupMemberBean();
                // String.valueOf turns the bank's id into text, the form GroupMemberBean keeps.
                member.setId(String.valueOf(bank.getId()));
                member.setName(bank.getBankName());
                members.add(member);
                names.add(bank.getBankName());
            }
        }

        ListView listView = (ListView) rootView.findViewById(R.id.bank_picker_list);
        // With no banks, names is empty and the list shows no rows, so the click handler is never
        // reached.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.bank_picker_item_ly, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position from this list is always within members, since each name was added
                // together with exactly one bean.
                setResult(2003, new Intent().putExtra("data", members.get(position)));
                finish();
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return "选择银行";
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }
}
