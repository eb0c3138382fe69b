/*
 * Shows a profile-info form built in code rather than inflated. onCreateView takes a user-profile
 * repository from the app component, creates RequestUserInfoView with the root_view id, and
 * finishes the controller when the form is saved or closed. Both the initial creation and a retry
 * ask for the dialog layout to be refreshed. Activity results are forwarded to the view's avatar
 * picker, and onPositionSelected anchors popups under the form's first row.
 */
package app.account.create;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

import app.controller.BaseController;
import app.controller.PositionSelectionListener;
import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.registration.modules.UserProfileRepository;
import app.view.util.AppUtils;

public class RequestUserInfoController extends BaseController implements PositionSelectionListener {
    /**
     * Set only between onCreateView and onDestroyView; onActivityResult and onPositionSelected
     * dereference it.
     */
    public RequestUserInfoView userInfoView;
    public UserProfileRepository presenter;

    public RequestUserInfoController(Bundle args) {
        super(args);
    }

    @Override
    public void onPositionSelected(int position, Point viewPosition) {
        View view = getView();
        if (view == null) {
            return;
        }

        // The first row sits two levels down, inside the view's first child. There is no toolbar
        // here, so y is that row's height alone.
        ViewGroup dataView = userInfoView;
        int height = ((ViewGroup) dataView.getChildAt(0)).getChildAt(0).getHeight();

        viewPosition.y = height;
        viewPosition.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userInfoView.avatarPicker.onActivityResult(requestCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedViewState) {

        // The component singleton is cast to its implementation to reach the provider; setupView
        // below receives the repository.
        presenter = ((AppComponentImpl) AppComponent.Singletons.component).userProfileRepositoryProvider.get();
        userInfoView = new RequestUserInfoView(getActivity(), null);

        userInfoView.setId(R.id.root_view);
        userInfoView.setListener(new BaseUserInfoView.UserInfoListener() {
            @Override
            public void onSaved() {
                finish();
            }

            @Override
            public void onRetry() {
                AppUtils.requestDialogLayoutRefresh(RequestUserInfoController.this);
            }

            @Override
            public void close() {
                finish();
            }
        });

        AppUtils.requestDialogLayoutRefresh(this);
        userInfoView.setupView(presenter);

        return userInfoView;
    }

    @Override
    public void onDestroyView(View view) {
        userInfoView = null;
        super.onDestroyView(view);
    }
}
