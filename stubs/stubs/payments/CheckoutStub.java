package stubs.payments;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the pay-later checkout that co.aldarix shows: the merchant's server opens a
 * checkout, the customer confirms or cancels it on its page, and the page goes on to the merchant's
 * success, failure or cancel address. It declines every checkout unless a test calls
 * {@link #setApprove(boolean)}.
 */
public class CheckoutStub extends StubHttp {

    private final Map<String, Map<String, String>> checkouts = new HashMap<>();
    private volatile boolean approve;

    /** Only tests call this: confirmed checkouts are approved instead of declined. */
    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    /** What the merchant's server does: a checkout for the amount; returns its page address. */
    public synchronized String createCheckout(long amountMinor, String currency, String successUrl, String failureUrl, String cancelUrl) {
        String id = UUID.randomUUID().toString();
        Map<String, String> checkout = new HashMap<>();
        checkout.put("amount", String.format("%d.%02d %s", amountMinor / 100, amountMinor % 100, currency));
        checkout.put("success", successUrl);
        checkout.put("failure", failureUrl);
        checkout.put("cancel", cancelUrl);
        checkout.put("status", "new");
        checkouts.put(id, checkout);
        return url() + "checkout/" + id;
    }

    /** new, approved, declined or cancelled. */
    public synchronized String statusOf(String checkoutUrl) {
        return checkouts.get(checkoutUrl.substring(checkoutUrl.lastIndexOf('/') + 1)).get("status");
    }

    @Override
    synchronized void serve(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        Map<String, String> checkout = parts.length >= 2 && parts[0].equals("checkout") ? checkouts.get(parts[1]) : null;
        if (checkout == null) {
            send(exchange, 404, "text/plain", "No such checkout");
            return;
        }
        String base = url() + "checkout/" + parts[1];
        String status = checkout.get("status");
        if (parts.length == 2 && !status.equals("new")) {
            // a finished checkout's page goes on to where it ended
            String to = status.equals("approved") ? "success" : status.equals("cancelled") ? "cancel" : "failure";
            redirect(exchange, checkout.get(to) + "?checkoutId=" + parts[1]);
        } else if (parts.length == 2) {
            send(exchange, 200, "text/html", "<html><body><h3>Pay " + checkout.get("amount") + " in 4 parts</h3>"
                    + "<form method=\"post\" action=\"" + base + "/confirm\"><input type=\"submit\" value=\"Confirm\"/></form>"
                    + "<a href=\"" + base + "/cancel\">Cancel</a></body></html>");
        } else if (!status.equals("new")) {
            send(exchange, 409, "text/plain", "The checkout is " + status);
        } else if (parts[2].equals("confirm") && exchange.getRequestMethod().equals("POST")) {
            checkout.put("status", approve ? "approved" : "declined");
            redirect(exchange, checkout.get(approve ? "success" : "failure") + "?checkoutId=" + parts[1]);
        } else if (parts[2].equals("cancel")) {
            checkout.put("status", "cancelled");
            redirect(exchange, checkout.get("cancel") + "?checkoutId=" + parts[1]);
        } else {
            send(exchange, 404, "text/plain", "No such call");
        }
    }
}
