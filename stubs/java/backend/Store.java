/* Part of the backend stand-in: the in-memory store, seeded from stubs/seed.json, holding what users create. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final JSONObject data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(JSONObject data) {
        this.data = data;
    }

    /** The store seeded from the data file (system property calvenor.seed, else stubs/seed.json). */
    public static Store seeded() {
        File file = new File(System.getProperty("calvenor.seed", "stubs/seed.json"));
        try {
            return new Store(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("can't read seed data " + file.getAbsolutePath(), e);
        }
    }

    /** The rows of a table (created empty when absent). */
    public List<JSONObject> table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            data.put(name, rows);
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            list.add(rows.getJSONObject(i));
        }
        return list;
    }

    /** A single-object section of the data (e.g. systemConfig). */
    public JSONObject object(String name) {
        JSONObject o = data.getJSONObject(name);
        if (o == null) {
            o = new JSONObject(true);
            data.put(name, o);
        }
        return o;
    }

    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row with the next free id. */
    public JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.getIntValue("id"));
        }
        row.put("id", max + 1);
        data.getJSONArray(table).add(row);
        return row;
    }

    public void delete(String table, JSONObject row) {
        data.getJSONArray(table).remove(row);
    }

    public JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** Creates an account for a phone number with a login password. */
    public JSONObject createUser(String telephone, String password) {
        JSONObject user = new JSONObject(true);
        user.put("telephone", telephone);
        user.put("password", password);
        user.put("nickname", "用户" + telephone.substring(Math.max(0, telephone.length() - 4)));
        insert("users", user);
        user.put("uid", user.getIntValue("id"));
        return user;
    }

    /** Starts a session for the user: a new token and security key. */
    public JSONObject issueToken(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("securityKey", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    /** Makes and "sends" a random SMS code: it is printed on the console, where a user reads it. */
    public String sendSms(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(telephone, code);
        System.out.println("[backend] SMS code for " + telephone + ": " + code);
        return code;
    }

    /** The last code sent to the number (null when none). */
    public String smsCode(String telephone) {
        return smsCodes.get(telephone);
    }

    /** Checks a code and uses it up. */
    public boolean checkSms(String telephone, String code) {
        boolean ok = code != null && code.equals(smsCodes.get(telephone));
        if (ok) {
            smsCodes.remove(telephone);
        }
        return ok;
    }
}
