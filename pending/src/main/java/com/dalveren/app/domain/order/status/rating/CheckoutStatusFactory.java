/*
 * Maps a checkout to the status item that describes it, using its payment type, payment status,
 * overall status and two boolean queries on the item. create tests its rules in a fixed order and
 * returns on the first match, so an earlier rule shadows any later one that fits the same
 * checkout. When nothing matches, a private fallback item shows a details button that opens the
 * checkout's payment page in the in-app web view.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.dalveren.app.data.viewmodel.CheckoutItem;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.app.domain.order.status.buyer.checkout.BankTransferStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.CashOnDeliveryStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.LogisticsNotStartedStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.NonPaymentStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.PaymentFailedStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.PaymentPendingStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.PaymentProcessingStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.PaymentSuccessStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.ScheduledPaymentStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.UnsupportedFailedPaymentStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.UnsupportedPaymentStatus;
import com.dalveren.app.domain.order.status.buyer.checkout.AwaitingPaymentStatus;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.util.AppUrls;
import com.dalveren.br.R;

public class CheckoutStatusFactory {
    // Picks the status item for a checkout from its payment type, payment status and status.
    public static OrderStatusItem create(CheckoutItem item) {
        // Rules for payment type 2 come first; a type-2 checkout that matches none of them falls
        // through to the general rules below. Example: type 2, payment status 103, status 3 skips
        // every branch here, and since each later rule needs another type or status 1, it ends at
        // the details fallback.
        if (item.getPaymentType() == 2) {
            if (item.getPaymentStatus() == 102) {
                if (item.getStatus() == 3) {
                    return new PaymentSuccessStatus(item);
                } else if (item.getStatus() == 1) {
                    return new PaymentProcessingStatus(item);
                }
            }
            if (item.getPaymentStatus() == 101) {
                if (item.getStatus() == 1 || item.getStatus() == 3) {
                    return new PaymentPendingStatus(item);
                }
            }

            // This must precede the status-1 catch-all on the next check, which would otherwise
            // take failed type-2 payments.
            if (item.getStatus() == 1 &&
                    item.getPaymentStatus() == 103) {
                return new PaymentFailedStatus(item);
            }

            if (item.getStatus() == 1) {
                return new AwaitingPaymentStatus(item);
            }
        }

        if (item.getStatus() == 1 && item.getPaymentType() == 1) {
            return new CashOnDeliveryStatus(item);
        }

        if (item.getStatus() == 1 && item.getPaymentType() == 3) {
            return new BankTransferStatus(item);
        }

        // A type-6 checkout whose logistics have started is not caught here and goes on to the
        // later rules.
        if (item.getPaymentType() == 6 && item.logisticsNotStarted()) {
            return new LogisticsNotStartedStatus(item);
        }

        if (item.getPaymentType() == 14 ||
                item.getPaymentType() == 21 ||
                item.getPaymentType() == 15 ||
                item.getPaymentType() == 17 ||
                item.getPaymentType() == 23 ||
                item.getPaymentType() == 26) {
            return new NonPaymentStatus(item);
        }

        if (item.getStatus() == 1
                && item.getPaymentStatus() == 103
                && item.getPaymentType() == 29) {
            return new ScheduledPaymentStatus(item);
        }

        // This is checked before the plain unsupported rule, which needs only status 1 and would
        // otherwise take these checkouts too. A type-29 checkout with payment status 103 is
        // claimed by the scheduled rule above first.
        if (item.getStatus() == 1
                && item.isPaymentUnsupported()
                && item.getPaymentStatus() == 103) {
            return new UnsupportedFailedPaymentStatus(item);
        }

        if (item.getStatus() == 1
                && item.isPaymentUnsupported()) {
            return new UnsupportedPaymentStatus(item);
        }

        return new CheckoutDetailsStatus(item);
    }

    private static class CheckoutDetailsStatus extends OrderStatusItem {

        private final CheckoutItem checkoutItem;

        /**
         * Reports the checkout id through getOrderId, because this item wraps a checkout rather
         * than an order.
         */
        @Override
        public long getOrderId() {
            return checkoutItem.getCheckoutId();
        }

        public CheckoutDetailsStatus(CheckoutItem checkoutItem) {
            super(checkoutItem);
            this.checkoutItem = checkoutItem;
        }

        @Override
        public ActionButton getPrimaryAction() {
            return new ActionButton(getString(R.string.sp_check_details), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page path appends the checkout id to the app base URL; for example, id
                    // 42 gives baseUrl + "buyer/payment/42".
                    String url =  AppUrls.baseUrl + "buyer/payment/" + checkoutItem.getCheckoutId();
                    WebPageActivity_.intent(v.getContext())
                            .url(url)
                            .start();
                }
            });
        }
    }
}
