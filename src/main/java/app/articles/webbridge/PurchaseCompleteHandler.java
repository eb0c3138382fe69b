/*
 * Rx consumer that starts an issue purchase for a dated caption sent by the page. An empty or null
 * caption makes the page report PurchaseComplete(false,0) straight away. Otherwise an OrderHelper
 * is set up with the caption as cid, the date, the controller's service and skipMessageQueue. Its
 * purchase and issue listeners point back at the controller, and startOrder runs last.
 */
package app.articles.webbridge;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.dialog.OrderHelper;
import app.di.AppContainer;
import app.issue.layout.DatedCaption;
import app.nav.Navigator;

import java.util.Date;
import java.util.Objects;

public final class PurchaseCompleteHandler implements io.reactivex.functions.Consumer {
    public final ArticleHtmlController host;

    @Override
    public final void accept(Object obj) {
        ArticleHtmlController articleHtmlController = this.host;
        DatedCaption datedCaption = (DatedCaption) obj;
        Objects.requireNonNull(articleHtmlController);
        // TextUtils.isEmpty is true for both null and an empty string, so either one leads to the
        // failure call.
        if (!TextUtils.isEmpty(datedCaption.caption)) {
            // The helper is created for the activity found from the controller's context.
            OrderHelper createActivityHelper = AppContainer.getInstance().createActivityHelper(Navigator.findActivity(articleHtmlController.context));
            String cid = datedCaption.caption;
            Date date = datedCaption.date;
            Service service = articleHtmlController.service;
            OrderHelper.OrderState orderState = createActivityHelper.orderState;
            orderState.cid = cid;
            orderState.issueDate = new IssueDateInfo(date);
            orderState.service = service;
            // The whole order state is filled in before startOrder reads it.
            orderState.skipMessageQueue = true;
            createActivityHelper.pendingCallback = new PurchaseResultListener(articleHtmlController);
            createActivityHelper.issueListener = new IssuesLoadCallback(articleHtmlController);
            // Called only after the state and both listeners are assigned, so no result can arrive
            // before they are in place.
            createActivityHelper.startOrder();
            return;
        }
        articleHtmlController.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
    }

    public PurchaseCompleteHandler(ArticleHtmlController host) {
        this.host = host;
    }
}
