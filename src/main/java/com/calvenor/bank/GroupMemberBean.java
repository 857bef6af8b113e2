package com.calvenor.bank;

import java.io.Serializable;

/**
 * A bank chosen in the bank picker: its id and display name. Comes back as the "data" extra.
 */
public class GroupMemberBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
