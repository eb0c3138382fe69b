package app.library.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.catalog.presenter.MyLibraryViewModel;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.item.ItemFlagPair;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.rx.RxBus;

/** My Library tab: a selected downloaded issue is deleted through the edit toolbar, and the list keeps the rest. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryScreenTest {

    private static LibraryItem downloaded(String cid, String date) {
        LibraryItem item = new LibraryItem();
        item.issueId = cid + date + "00000000000";
        item.title = "Title " + cid;
        item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
        AppContainer.getInstance().getPressMediator().getItems().add(item);
        return item;
    }

    private static void settle() throws InterruptedException {
        AppStart.idle();
    }

    @Test
    public void aSelectedIssueIsDeletedThroughTheEditToolbar() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        LibraryItem older = downloaded("1001", "20200101");
        LibraryItem newer = downloaded("1001", "20200301");
        main.navigationBar.getChildAt(2).findViewById(R.id.root_view).performClick();
        settle();
        Router router = main.router;
        HomeViewController home = (HomeViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        MyLibraryViewModel model = new ViewModelProvider(home.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(main.getApplication())).get(MyLibraryViewModel.class);

        View actions = home.getView().findViewById(R.id.toolbar_actions);
        RxBus.instance.subject.onNext(new ItemFlagPair(older, true));
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) actions.findViewById(R.id.selection_size)).getText().toString().startsWith("1 / "));
        actions.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(older.removed);
        assertEquals(Collections.singletonList(newer), AppContainer.getInstance().getPressMediator().getItems());
        assertEquals(Collections.singletonList(newer), model.itemsSubject.getValue());
        assertFalse(model.editing);
    }
}
