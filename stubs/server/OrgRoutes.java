package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the org tree server (7060) over data.json: organisations hold departments, people
 * hold an organisation and a department (or none: the organisation's leaders). Trees, city
 * organisations, drill-down and searches by unit, name, job or phone.
 */
class OrgRoutes {
    private static final String BASE = "/dlct/em/bn/mailGroup/";
    private static final String CITY = "/dlct/cem/bn/mailGroup/";
    private final Backend backend;

    OrgRoutes(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("GET", BASE + "mailGroupOrgAccountListIM", r -> Backend.ok(list(tree(org(r.query.get("orgId"))))));
        backend.route("GET", CITY + "findNodeCity", this::cityNodes);
        backend.route("GET", CITY + "findPersonCity", r -> Backend.ok(r.query.containsKey("orgUuid")
                ? people(u -> r.query.get("orgUuid").equals(text(u, "orgUuid")) && text(u, "depUuid").isEmpty())
                : people(u -> text(u, "depUuid").equals(r.query.get("depUuid")))));
        backend.route("GET", BASE + "findPersonTreeIM", this::units);
        backend.route("GET", BASE + "findPersonIM", this::persons);
        backend.route("GET", BASE + "findPersonToOegIM", this::persons);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray list(JsonObject node) {
        JsonArray array = new JsonArray();
        if (node != null) array.add(node);
        return array;
    }

    private JsonObject org(String uuid) {
        for (JsonElement org : backend.data.getAsJsonArray("orgs")) {
            if (text(org.getAsJsonObject(), "uuid").equals(uuid)) return org.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject node(JsonObject unit) {
        JsonObject node = new JsonObject();
        for (String key : new String[]{"uuid", "nodeName", "nodeType"}) node.add(key, unit.get(key));
        return node;
    }

    private static JsonObject account(JsonObject user) {
        JsonObject node = UserRoutes.profile(user);
        node.addProperty("uuid", "acc-" + text(user, "personUuid"));
        node.addProperty("nodeName", text(user, "personName"));
        node.addProperty("nodeType", "ACCOUNT");
        return node;
    }

    private JsonArray people(Predicate<JsonObject> which) {
        JsonArray array = new JsonArray();
        for (JsonObject user : backend.usersByName.values()) {
            if (which.test(user)) array.add(account(user));
        }
        return array;
    }

    /**
     * An organisation with its leaders, then its departments, each with its people.
     */
    private JsonObject tree(JsonObject org) {
        if (org == null) return null;
        JsonObject root = node(org);
        JsonArray children = people(u -> text(u, "orgUuid").equals(text(org, "uuid")) && text(u, "depUuid").isEmpty());
        for (JsonElement unit : org.getAsJsonArray("units")) {
            JsonObject dept = node(unit.getAsJsonObject());
            dept.addProperty("childType", "ACCOUNT");
            dept.add("children", people(u -> text(u, "depUuid").equals(text(dept, "uuid"))));
            children.add(dept);
        }
        root.add("children", children);
        return root;
    }

    private Object cityNodes(Backend.Request r) {
        JsonArray array = new JsonArray();
        String parent = r.query.get("parentUuid");
        for (JsonElement org : backend.data.getAsJsonArray("orgs")) {
            if (parent == null) {
                array.add(node(org.getAsJsonObject()));
            } else if (text(org.getAsJsonObject(), "uuid").equals(parent)) {
                for (JsonElement unit : org.getAsJsonObject().getAsJsonArray("units")) array.add(node(unit.getAsJsonObject()));
            }
        }
        return Backend.ok(array);
    }

    /**
     * Organisations (orgName) or departments (depName) whose name holds the value, with their people.
     */
    private Object units(Backend.Request r) {
        boolean byOrg = r.query.containsKey("orgName");
        String value = byOrg ? r.query.get("orgName") : r.query.getOrDefault("depName", "");
        JsonArray array = new JsonArray();
        for (JsonElement org : backend.data.getAsJsonArray("orgs")) {
            JsonObject tree = tree(org.getAsJsonObject());
            if (byOrg && text(tree, "nodeName").contains(value)) array.add(tree);
            if (byOrg) continue;
            for (JsonElement child : tree.getAsJsonArray("children")) {
                JsonObject unit = child.getAsJsonObject();
                if ("DEPT".equals(text(unit, "nodeType")) && text(unit, "nodeName").contains(value)) array.add(unit);
            }
        }
        return Backend.ok(array);
    }

    private Object persons(Backend.Request r) {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, String> field : r.query.entrySet()) {
            String key = "personName".equals(field.getKey()) || "jobName".equals(field.getKey()) || "phoneNumber".equals(field.getKey()) ? field.getKey() : null;
            if (key == null || field.getValue().isEmpty()) continue;
            for (JsonObject user : backend.usersByName.values()) {
                if (text(user, key).contains(field.getValue())) array.add(UserRoutes.profile(user));
            }
        }
        return Backend.ok(array);
    }
}
