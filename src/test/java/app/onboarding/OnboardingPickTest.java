package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.catalog2.CatalogSyncTask;
import app.catalog2.CatalogUpdater;
import app.catalog2.CategoryParser;
import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.main.tasks.NavigationEventObserver;
import app.main.tasks.StartupContract;
import app.onboarding.decor.OemOnboardingFragment;
import app.onboarding.model.OnboardingViewModel;
import app.xml2.XmlNode;
import kotlin.Unit;

/** Start-up's destination event opens onboarding over the stored catalog; a pick, then continue, finishes it (not skipped) and opens home. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPickTest {

    @Test
    public void pickThenContinueFinishesOnboardingAndOpensHome() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        main.findViewById(android.R.id.content).setVisibility(View.GONE);
        Service service = new Service();
        service.serviceId = 7;
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);
        CategoryParser parser = new CategoryParser(new CatalogUpdater(service));
        parser.service = service;
        XmlNode feed = new XmlNode();
        feed.parseString("<titles><newspaper cid='aaa1' parent-cid='aaa1' title='Alpha' media='paper' schedule='daily'"
                + " countryISOCode='es' language='Spanish' languageISOCode='es'/></titles>");
        new CatalogSyncTask(parser, feed, new HashMap(), new HashMap(), new ArrayList(), new HashMap(), new HashMap(), new ArrayList()).call();

        Router router = main.getRouter();
        new NavigationEventObserver<>(main).onChanged(new StartupContract.NavigationEvent.Destination("DESTINATION_SCREEN_HOME"));
        OemOnboardingFragment onboarding = (OemOnboardingFragment) main.dialogRouter.getBackstack().get(main.dialogRouter.getBackstackSize() - 1).controller();
        AppStart.idle();
        onboarding.gridView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        onboarding.gridView.layout(0, 0, 480, 1600);
        // Without a pick, continue would count as skipping.
        assertTrue(String.valueOf(onboarding.viewModel.getEditState().getValue()), onboarding.viewModel.getEditState().getValue() instanceof OnboardingViewModel.EditState.Toggled);

        View cell = onboarding.gridView.getChildAt(onboarding.gridView.getChildCount() - 1);
        assertTrue(cell instanceof PublicationCell);
        cell.performClick();
        assertEquals(1, onboarding.viewModel.favoriteIds.size());
        assertTrue(onboarding.viewModel.getEditState().getValue() instanceof OnboardingViewModel.EditState.Active);

        List<Object> events = new ArrayList<>();
        onboarding.viewModel.getNavigation().observeForever(events::add);
        List<Boolean> skipped = new ArrayList<>();
        OnboardingManager.instance.onUpdated = aborted -> { skipped.add(aborted); return Unit.INSTANCE; };
        onboarding.continueButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(new OnboardingViewModel.Event.Finish("DESTINATION_SCREEN_HOME", false), events.get(0));
        assertTrue(skipped.isEmpty());
        assertEquals(1, router.getBackstackSize());
        assertEquals(main.navigationController.viewControllerFactory.getOfflineActivityClass(), router.getBackstack().get(0).controller().getClass());
    }
}
