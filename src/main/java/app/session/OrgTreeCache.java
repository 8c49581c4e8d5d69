package app.session;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.os.soft.lztapp.bean.OrgTree;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's organisation tree: kept across starts, and searched for people.
 */
public class OrgTreeCache {
    public static final String ACCOUNT = "ACCOUNT";

    /**
     * Keeps the tree for the signed-in user.
     */
    public static void save(OrgTree tree) {
        if (tree == null || AppSession.getInstance().user == null) return;
        PrefsStore.getInstance().put("org_tree_" + AppSession.getInstance().user.getPersonUuid(), new Gson().toJson(tree));
    }

    /**
     * Nodes whose name contains the keyword (all nodes for an empty keyword), children included.
     */
    public static List<OrgTree> search(List<OrgTree> nodes, String keyword) {
        List<OrgTree> found = new ArrayList<>();
        if (nodes == null) return found;
        for (OrgTree node : nodes) {
            if (TextUtils.isEmpty(keyword) || (node.getNodeName() != null && node.getNodeName().contains(keyword))) {
                found.add(node);
            }
            found.addAll(search(node.getChildren(), keyword));
        }
        return found;
    }

    /**
     * The people (ACCOUNT nodes) anywhere under the root whose name contains the keyword.
     */
    public static List<OrgTree> collectMembers(OrgTree root, String keyword) {
        List<OrgTree> members = new ArrayList<>();
        if (root == null) return members;
        if (ACCOUNT.equalsIgnoreCase(root.getNodeType())
                && (TextUtils.isEmpty(keyword) || (root.getNodeName() != null && root.getNodeName().contains(keyword)))) {
            members.add(root);
        }
        if (root.getChildren() != null) {
            for (OrgTree child : root.getChildren()) members.addAll(collectMembers(child, keyword));
        }
        return members;
    }

    /**
     * The node under the root whose person uuid or node uuid is the given id, or null.
     */
    public static OrgTree find(OrgTree root, String personUuid) {
        if (root == null || personUuid == null) return null;
        if (personUuid.equals(root.getPersonUuid()) || personUuid.equals(root.getUuid())) return root;
        if (root.getChildren() != null) {
            for (OrgTree child : root.getChildren()) {
                OrgTree found = find(child, personUuid);
                if (found != null) return found;
            }
        }
        return null;
    }
}
