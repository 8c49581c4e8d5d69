/*
 * Drives the cloud-drive sharing screens against an in-process backend, checking both what the
 * screens show and the file record the backend keeps. Each test resets the drive state first. It
 * then delivers a file card into a chat and taps it to reach the share-settings screen.
 * collaborators goes one step further, to the collaborator list. roleOf reads the saved
 * permissions back so that role changes and removals can be checked. The last test checks only a
 * Glide avatar transformation chain and its equality.
 */
package com.os.soft.lztapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.ChatActivity;
import com.os.soft.lztapp.ui.activity.CloudDriveFileUserActivity;
import com.os.soft.lztapp.ui.activity.CloudDriveFileUserAddActivity;
import com.os.soft.lztapp.ui.activity.CloudDriveShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cloud-drive file shared into a chat: its share settings, collaborators and their roles.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {
    /**
     * Fetched again in setUp; the helpers read the file record through backend.cloudDrive.files.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        // Resetting matters because later tests assert absolute values, such as a collaborator
        // count of "3", which would drift if one test's role changes or removals carried over to
        // the next.
        backend.cloudDrive.reset();
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    /**
     * Signs the user in, receives the card for file-1 from the partner and taps it.
     */
    private CloudDriveShareActivity shareFromCard(String me, String partner) {
        ChatActivity chat = ChatTest.chatWith(me, partner, partner);
        JsonObject card = new JsonObject();
        card.addProperty("title", "年度预算.xlsx");
        card.addProperty("file_name", "年度预算.xlsx");
        card.addProperty("file_id", "file-1");
        card.addProperty("drive_id", "drive-1");
        card.addProperty("wps_sid", "link-1");
        // The envelope id includes the user name, so the cards for the two accounts get different
        // ids; it is addressed to "u-" plus that name and carries message code 5008 with the card
        // as its body.
        backend.messages.deliver(MessagesTest.envelope("m-card-" + me, partner, "u-" + me, 0, 5008, card));
        Intent intent = OrgTest.tap(chat, "年度预算.xlsx");
        // Checking the tap's target before starting it makes a wrong route fail here with a clear
        // message.
        assertEquals(CloudDriveShareActivity.class.getName(), intent.getComponent().getClassName());
        return TestBackend.start(CloudDriveShareActivity.class, intent);
    }

    private JsonObject file() {
        return backend.cloudDrive.files.get("file-1");
    }

    /**
     * Walks the permissions array and returns the role_id of the first entry whose subject_id
     * matches; it returns null when there is none, which the removal test uses as its sign that
     * the collaborator is gone.
     */
    private String roleOf(String account) {
        for (JsonElement permission : file().getAsJsonArray("permissions")) {
            if (account.equals(permission.getAsJsonObject().get("subject_id").getAsString())) {
                return permission.getAsJsonObject().get("role_id").getAsString();
            }
        }
        return null;
    }

    /**
     * Reads the most recent popup window as a ListView and clicks every row whose item text equals
     * the label; if no row matches, nothing is clicked.
     */
    private static void pickInPopup(String text) {
        ListView list = (ListView) shadowOf(BaseApplication.app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) list.performItemClick(null, i, i);
        }
    }

    private CloudDriveFileUserActivity collaborators() {
        CloudDriveShareActivity share = shareFromCard("zhangsan", "u-lisi");
        // The manage button is awaited before the click because it only becomes visible after the
        // screen has loaded the file.
        assertTrue(TestBackend.await(() -> share.binding.manageUsersButton.getVisibility() == View.VISIBLE));
        share.binding.manageUsersButton.performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        return TestBackend.start(CloudDriveFileUserActivity.class, intent);
    }

    @Test
    public void theShareCardOpensTheSettingsWhereTheOwnerChangesAndClosesTheLink() {
        CloudDriveShareActivity share = shareFromCard("zhangsan", "u-lisi");
        // The users check turning visible is the sign that the settings have loaded; before that,
        // the owner name and file name are not asserted.
        assertTrue(TestBackend.await(() -> share.binding.usersCheck.getVisibility() == View.VISIBLE));
        assertEquals("张三", share.binding.ownerNameText.getText().toString());
        assertEquals("年度预算.xlsx", share.binding.fileNameText.getText().toString());
        assertEquals(View.VISIBLE, share.binding.permissionLayout.getVisibility());

        share.binding.viewerOption.performClick();
        assertTrue(TestBackend.await(() -> share.binding.viewerCheck.getVisibility() == View.VISIBLE));
        // The link object is held by reference and read again after closing, so the later "closed"
        // assertion only passes if the backend changes this same JsonObject in place.
        JsonObject link = file().getAsJsonObject("link");
        assertEquals("open", link.get("status").getAsString());
        assertEquals("company", link.get("scope").getAsString());
        assertEquals("4", link.get("role_id").getAsString());
        assertEquals(View.GONE, share.binding.manageUsersButton.getVisibility());

        share.binding.cancelShareButton.performClick();
        // Closing the link goes through a confirmation, which is accepted here.
        OrgTest.tap(share, "确定");
        assertTrue(TestBackend.await(() -> share.binding.closedCheck.getVisibility() == View.VISIBLE));
        assertEquals("closed", link.get("status").getAsString());

        share.binding.copyLinkButton.performClick();
        // The copy action starts a chooser; the actual send intent sits inside it under
        // EXTRA_INTENT, and its text joins the owner name, the file name and a share URL ending in
        // the card's wps_sid.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("张三分享了「年度预算.xlsx」 http://203.0.113.10:7096/share/link-1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCollaboratorWhoDoesNotManageTheFileSeesNoSettings() {
        CloudDriveShareActivity share = shareFromCard("lisi", "u-zhangsan");
        assertTrue(TestBackend.await(() -> share.binding.noPermissionLayout.getVisibility() == View.VISIBLE));
        // For a non-managing collaborator the settings are INVISIBLE, not GONE, so the layout
        // keeps its space.
        assertEquals(View.INVISIBLE, share.binding.permissionLayout.getVisibility());
    }

    @Test
    public void theOwnerChangesACollaboratorsRoleAndRemovesAnother() {
        CloudDriveFileUserActivity users = collaborators();
        assertTrue(TestBackend.await(() -> OrgTest.shows(users, "王五") && OrgTest.shows(users, "可查看")));
        // Three collaborators come from the state set up by the reset in setUp.
        assertEquals("3", users.binding.userCount.getText().toString());

        OrgTest.tap(users, "王五");
        pickInPopup("可编辑");
        assertTrue(TestBackend.await(() -> "4".equals(roleOf("acc-wangwu"))));
        // After the change, no row shows the view-only label any more.
        assertTrue(TestBackend.await(() -> !OrgTest.shows(users, "可查看")));

        OrgTest.tap(users, "李四");
        pickInPopup("移除");
        // Removal asks for confirmation; the count then falls from 3 to 2.
        OrgTest.tap(users, "确认");
        assertTrue(TestBackend.await(() -> roleOf("acc-lisi") == null && !OrgTest.shows(users, "李四")));
        assertEquals("2", users.binding.userCount.getText().toString());
    }

    @Test
    public void theOwnerAddsAPersonOfTheOrganisationWhoIsNotYetACollaborator() {
        CloudDriveFileUserActivity users = collaborators();
        assertTrue(TestBackend.await(() -> OrgTest.shows(users, "李四")));
        users.binding.addUserButton.performClick();
        CloudDriveFileUserAddActivity add = TestBackend.start(CloudDriveFileUserAddActivity.class, shadowOf(users).getNextStartedActivity());

        OrgTest.tap(add, "李四");
        add.binding.actionButton.performClick();
        // Picking someone who is already a collaborator is refused with a toast, and the add
        // screen stays open for another pick.
        assertTrue(TestBackend.await(() -> "该用户已是协作者".equals(ShadowToast.getTextOfLatestToast())));

        OrgTest.tap(add, "赵六");
        // The edit option is chosen before confirming, which is why the new collaborator's role_id
        // is "4".
        add.binding.selectEditLayout.performClick();
        add.binding.actionButton.performClick();
        assertTrue(TestBackend.await(add::isFinishing));
        assertEquals("4", roleOf("acc-zhaoliu"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void collaboratorAvatarsAreCroppedToTheirSizeKeepingTheInputAndKeyedInOrder() {
        // A 100x50 source transformed to 40x40 checks that the crop yields exactly the target size
        // even though the aspect ratio differs.
        android.graphics.Bitmap source = android.graphics.Bitmap.createBitmap(100, 50, android.graphics.Bitmap.Config.ARGB_8888);
        source.eraseColor(android.graphics.Color.RED);
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = com.bumptech.glide.Glide.get(BaseApplication.app).getBitmapPool();
        com.bumptech.glide.load.engine.Resource<android.graphics.Bitmap> input = com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(source, pool);
        com.bumptech.glide.load.MultiTransformation<android.graphics.Bitmap> avatar = new com.bumptech.glide.load.MultiTransformation<>(
                new bitmaptransformation.CropTransformation(), new bitmaptransformation.RoundedCornersTransformation(8));
        android.graphics.Bitmap out = avatar.transform(BaseApplication.app, input, 40, 40).get();
        assertEquals(40, out.getWidth());
        assertEquals(40, out.getHeight());
        // The source bitmap must survive the transformation, so the input resource is not recycled
        // by it.
        assertTrue(!source.isRecycled());

        // MultiTransformation equality compares its parts in order: the same two parts are equal,
        // but reversed they are not, so the order of crop and rounding counts as a different
        // avatar.
        assertEquals(avatar, new com.bumptech.glide.load.MultiTransformation<>(new bitmaptransformation.CropTransformation(), new bitmaptransformation.RoundedCornersTransformation(8)));
        assertTrue(!avatar.equals(new com.bumptech.glide.load.MultiTransformation<>(new bitmaptransformation.RoundedCornersTransformation(8), new bitmaptransformation.CropTransformation())));
    }
}
