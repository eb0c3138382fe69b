/*
 * Turns a payment response into either an error message or saved billing fields. A 606 code gives
 * a message only when a card number was entered; with no codes, any title other than ok becomes
 * the message, which goes to errorData. With no message, the handler signals a reset, copies the
 * field values into the billing data, publishes a ResetEvent and posts the result. Both paths set
 * progressData to false.
 */
package app.subscription.bundle;

import android.util.Pair;
import android.util.SparseArray;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.registration.RegistrationFieldData;
import app.subscription.events.ResetEvent;
import app.catalog.net.PairListHolder;
import app.rx.RxBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import io.reactivex.functions.Consumer;
import java.util.Objects;
import kotlin.text.StringsKt;

public final class PaymentErrorHandler<T> implements Consumer {

  public final BillingInfoViewModel viewModel;
  public final SparseArray fieldViews;
  public final BillingInfoUiData billingInfo;

  public PaymentErrorHandler(BillingInfoViewModel viewModel, SparseArray fieldViews, BillingInfoUiData billingInfo) {
    this.viewModel = viewModel;
    this.fieldViews = fieldViews;
    this.billingInfo = billingInfo;
  }

  @Override
  public void accept(Object o) {
    PairListHolder response = (PairListHolder) o;
    String cardNumber;
    RegistrationFieldData cardNumberField = (RegistrationFieldData) fieldViews.get(R.id.payment_credit_card_number);
    // A missing field or value counts as an empty card number, which rules out the 606 match
    // below.
    if (cardNumberField == null || (cardNumber = cardNumberField.value) == null) {
      cardNumber = "";
    }

    Iterable errorCodes = response.errorCodes;
    Objects.requireNonNull(errorCodes, "it.errorCodes");
    Iterator iterator = errorCodes.iterator();

    Object found;
    // Finds the first pair whose code is 606 while a card number is present; with no card number
    // every pair is skipped and found ends as null.
    while (true) {
      if (!iterator.hasNext()) {
        found = null;
        break;
      }

      Object next = iterator.next();
      Pair entry = (Pair) next;
      Integer code = (Integer) entry.first;
      // error 606 only counts when a card number was entered
      boolean matches;
      if (code != null && code == 606 && cardNumber.length() > 0) {
        matches = true;
      } else {
        matches = false;
      }

      if (matches) {
        found = next;
        break;
      }
    }

    Pair errorPair = (Pair) found;
    String message;
    if (errorPair != null) {
      message = (String) errorPair.second;
    } else {
      message = null;
    }

    // A non-empty code list with no 606 match leaves message null and is handled as success. With
    // no codes, any title except ok in any letter case becomes the message. A null title also
    // fails the equality check, so message is set back to null.
    if (response.errorCodes.isEmpty()) {
      String title = response.title;
      String lowerTitle = null;
      if (title != null) {
        Locale locale = Locale.ENGLISH;
        Objects.requireNonNull(locale, "Locale.ENGLISH");
        lowerTitle = title.toLowerCase(locale);
        Objects.requireNonNull(lowerTitle, "(this as java.lang.String).toLowerCase(locale)");
      }

      if (!Objects.equals(lowerTitle, "ok")) {
        message = response.title;
      }
    }

    this.viewModel.progressData.postValue(false);
    if (message != null) {
      this.viewModel.errorData.postValue(message);
    } else {
      this.viewModel.resetSignal.postValue(true);
      RegistrationFieldData fieldData = (RegistrationFieldData) fieldViews.get(R.id.payment_credit_card_number);
      Objects.requireNonNull(fieldData, "fieldData");
      String entryValue = fieldData.value;
      Objects.requireNonNull(entryValue, "fieldData.xmlEntryValue");
      // a masked card number keeps the previously stored card type
      Pair<Integer, String> cardTypeEntry = null;
      // The stored card type is read before the loop below copies field entries into values, which
      // may overwrite that key. It is written back after the loop, so the stored type wins.
      if (StringsKt.contains(entryValue, "*", false)) {
        Integer cardTypeId = R.id.payment_credit_card_type;
        BillingInfoUiData current = this.billingInfo;
        String cardType = null;
        if (current != null) {
          Map<Integer, String> data = current.values;
          if (data != null) {
            cardType = data.get(R.id.payment_credit_card_type);
          }
        }

        cardTypeEntry = new Pair<>(cardTypeId, cardType);
      }

      BillingInfoUiData result;
      if ((result = this.billingInfo) == null) {
        HashMap<Integer, String> map = new HashMap<>();
        result = new BillingInfoUiData(map);
      }

      SparseArray fields = fieldViews;
      int size = fields.size();

      // Each field value is stored under its view id key; a null entry in the array would throw
      // NullPointerException when its value is read.
      for (int index = 0; index < size; ++index) {
        int key = fields.keyAt(index);
        RegistrationFieldData field = (RegistrationFieldData) fields.valueAt(index);
        Map<Integer, String> data = result.values;
        Objects.requireNonNull(data, "billingInfo.values");
        data.put(key, field.value);
      }

      if (cardTypeEntry != null) {
        result.values.put(cardTypeEntry.first, cardTypeEntry.second);
      }

      // The ResetEvent reaches bus subscribers synchronously, while resultData delivers the
      // billing data later through postValue on the main thread.
      RxBus bus = RxBus.instance;
      ResetEvent event = new ResetEvent();
      bus.subject.onNext(event);
      this.viewModel.resultData.postValue(result);
    }
  }
}
