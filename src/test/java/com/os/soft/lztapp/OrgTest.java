/*
 * Robolectric tests that walk the organisation screens against the local backend started by
 * TestBackend. setUp points the app at the backend, and each test signs in with startMain before
 * it starts any screen. The helpers then find a row by its exact visible text, click its nearest
 * clickable ancestor and hand back the Intent that the click started. tearDown destroys the
 * screens and logs out, so each test begins signed out.
 */
package com.os.soft.lztapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.CityOrgDetailActivity;
import com.os.soft.lztapp.ui.activity.MyOrgActivity;
import com.os.soft.lztapp.ui.activity.OrgDetailActivity;
import com.os.soft.lztapp.ui.activity.OrgSearchActivity;
import com.os.soft.lztapp.ui.activity.PersonDetailActivity;
import com.os.soft.lztapp.ui.activity.SearchGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.AppSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrgTest {
    @Before
    public void setUp() {
        TestBackend.get();
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    /**
     * The shown view whose text is exactly the given one, or null.
     */
    static TextView text(View view, String text) {
        // A hidden view hides its whole subtree, so the rows of a collapsed branch never count as
        // shown.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the full CharSequence, so the match must be exact: "王" does not
        // find "王五".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so the first matching view wins when a
            // text appears twice.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Lists create and bind their row views only while they are laid out. Measuring a fixed
        // 480 by 4000 screen first puts as many rows as fit into the tree before it is searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return text(root, text) != null;
    }

    /**
     * Taps the row that shows the text, as a user does, and opens the screen it starts.
     */
    static Intent tap(Activity activity, String text) {
        // Waits up to 30 s for the row, because data loads asynchronously. The text doubles as the
        // failure message.
        assertTrue(text, TestBackend.await(() -> shows(activity, text)));
        View view = text(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // getNextStartedActivity removes the Intent it returns. It gives null when the tap opens
        // nothing, which is what the search test checks.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browseMyOrganisationDownToAPerson() {
        TestBackend.startMain("zhangsan");
        MyOrgActivity org = TestBackend.start(MyOrgActivity.class, null);
        assertTrue(TestBackend.await(() -> shows(org, "市政务服务中心") && shows(org, "办公室")));
        // The tree kept in the session must have the user's organisation as its root.
        assertEquals("市政务服务中心", AppSession.getInstance().orgTree.getNodeName());

        Intent detail = tap(org, "信息科");
        // Tapping a department leads to its member list, and "3" is the action extra that this
        // screen expects.
        assertEquals("3", detail.getStringExtra("action"));
        OrgDetailActivity unit = TestBackend.start(OrgDetailActivity.class, detail);
        assertTrue(shows(unit, "李四") && shows(unit, "王五") && !shows(unit, "张三"));

        unit.binding.searchEdit.setText("王");
        // The search runs on the keyboard's search action, not on the text change, so setting the
        // text alone filters nothing.
        unit.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(unit, "王五") && !shows(unit, "李四"));
        Intent person = tap(unit, "王五");
        assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("u-wangwu", person.getStringExtra("orgUuId"));
    }

    @Test
    public void expandACityOrganisationAndItsDepartment() {
        TestBackend.startMain("zhangsan");
        MyOrgActivity org = TestBackend.start(MyOrgActivity.class, null);
        // Switches the list to the city organisations before any of them is expanded.
        org.binding.selectCityOrgBtn.performClick();
        tap(org, "市交通运输局");
        tap(org, "公路科");
        Intent person = tap(org, "郑十");
        assertEquals("u-zhengshi", person.getStringExtra("orgUuId"));
        tap(org, "市交通运输局领导");
        assertTrue(TestBackend.await(() -> shows(org, "钱九")));

        tap(org, "市交通运输局");
        // Tapping an open organisation again collapses it, which hides both its departments and
        // their people.
        assertTrue(TestBackend.await(() -> !shows(org, "公路科") && !shows(org, "郑十")));

        // collapsed again before its units arrive: they stay out until it is opened
        View water = text(org.getWindow().getDecorView(), "市水务局");
        while (!water.hasOnClickListeners()) water = (View) water.getParent();
        // The two clicks open and then close the branch before its units have arrived.
        water.performClick();
        water.performClick();
        // The condition never holds, so this only runs the looper for 3 s to let the pending
        // response land.
        TestBackend.await(() -> false, 3_000);
        assertFalse(shows(org, "供水科"));
        tap(org, "市水务局");
        assertTrue(TestBackend.await(() -> shows(org, "供水科")));
    }

    @Test
    public void drillDownACityOrganisationAndSearchIt() {
        TestBackend.startMain("zhangsan");
        Intent intent = new Intent(BaseApplication.app, CityOrgDetailActivity.class)
                .putExtra("orgUuId", "org-2").putExtra("nodeType", "ORG").putExtra("nodeName", "市交通运输局");
        CityOrgDetailActivity city = TestBackend.start(CityOrgDetailActivity.class, intent);
        Intent leaders = tap(city, "市交通运输局领导");
        assertEquals(OrgDetailActivity.class.getName(), leaders.getComponent().getClassName());
        assertTrue(shows(TestBackend.start(OrgDetailActivity.class, leaders), "钱九"));

        Intent dept = tap(city, "公路科");
        assertEquals(CityOrgDetailActivity.class.getName(), dept.getComponent().getClassName());
        CityOrgDetailActivity road = TestBackend.start(CityOrgDetailActivity.class, dept);
        assertTrue(TestBackend.await(() -> shows(road, "郑十")));
        road.binding.searchEdit.setText("钱");
        road.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shows(road, "郑十"));
    }

    @Test
    public void searchPeopleByJobAndUnitsByDepartment() {
        TestBackend.startMain("zhangsan");
        SearchGroupActivity search = TestBackend.start(SearchGroupActivity.class, null);
        // With the search box empty, tapping the search row starts no screen.
        assertNull(tap(search, "按职务搜索："));
        search.binding.searchEdit.setText("科长");
        OrgSearchActivity people = TestBackend.start(OrgSearchActivity.class, tap(search, "按职务搜索："));
        assertTrue(TestBackend.await(() -> shows(people, "郑十")));
        assertFalse(shows(people, "张三"));
        Intent person = tap(people, "郑十");
        // The person screen is told it was opened from a search.
        assertEquals("search", person.getStringExtra("from"));

        search.binding.searchEdit.setText("信息");
        // A department search opens a unit list, and tapping a unit then opens its members.
        OrgDetailActivity units = TestBackend.start(OrgDetailActivity.class, tap(search, "按部门搜索："));
        OrgDetailActivity members = TestBackend.start(OrgDetailActivity.class, tap(units, "信息科"));
        assertTrue(shows(members, "李四") && shows(members, "王五"));
    }

    @Test
    public void aCityOrganisationWithOneUnitShowsItAndItsPeople() {
        TestBackend.startMain("zhangsan");
        MyOrgActivity org = TestBackend.start(MyOrgActivity.class, null);
        // Switches to the city tab, then back to the user's own organisation, whose list must
        // replace the city list.
        tap(org, "同城企业");
        assertTrue(TestBackend.await(() -> shows(org, "市水务局")));
        tap(org, "我的组织");
        assertTrue(TestBackend.await(() -> shows(org, "信息科") && !shows(org, "市水务局")));
        Intent intent = new Intent(BaseApplication.app, CityOrgDetailActivity.class)
                .putExtra("orgUuId", "org-3").putExtra("nodeType", "ORG").putExtra("nodeName", "市水务局");
        CityOrgDetailActivity city = TestBackend.start(CityOrgDetailActivity.class, intent);
        // The unit inside the city organisation opens a further city screen, and that screen lists
        // the unit's people.
        CityOrgDetailActivity unit = TestBackend.start(CityOrgDetailActivity.class, tap(city, "供水科"));
        assertTrue(TestBackend.await(() -> shows(unit, "吴一")));
    }
}
