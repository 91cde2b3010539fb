package stubs.payments;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the hosted-order payment gateway that payment.sdk reaches at the addresses in the
 * backend's sdk_token (payment_method "ngenius"): the order's pay page code is exchanged for an
 * access token, the order is read, then paid by card. Every card payment ends FAILED (declined)
 * unless a test sets another end state with {@link #setOutcome(String)}.
 */
public class PaymentPageGatewayStub extends StubHttp {

    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private volatile String outcome = "FAILED";

    /** Only tests call this: the state card payments end in (AUTHORISED, CAPTURED, POST_AUTH_REVIEW...). */
    public void setOutcome(String state) {
        outcome = state;
    }

    /** What the merchant's server does: an order, and the sdk_token JSON it hands the app. */
    public synchronized String createOrder(long amountMinor, String currency) {
        String reference = UUID.randomUUID().toString();
        String code = UUID.randomUUID().toString().substring(0, 12);
        Map<String, Object> order = new HashMap<>();
        order.put("reference", reference);
        order.put("amount", Map.of("currency_code", currency, "value", amountMinor));
        order.put("state", "STARTED");
        orders.put(reference, order);
        codes.put(code, reference);
        Map<String, Object> sdkToken = new HashMap<>();
        sdkToken.put("gatewayAuthorizationUrl", url() + "transactions/paymentAuthorization");
        sdkToken.put("payPageUrl", url() + "paypage?code=" + code);
        sdkToken.put("serviceId", "outlet-" + reference.substring(0, 8));
        return GSON.toJson(sdkToken);
    }

    /** The order's state now (STARTED until paid). */
    public synchronized String stateOf(String sdkTokenJson) {
        String code = form(GSON.fromJson(sdkTokenJson, Map.class).get("payPageUrl").toString().split("\\?")[1]).get("code");
        return (String) orders.get(codes.get(code)).get("state");
    }

    @Override
    synchronized void serve(HttpExchange exchange, String path) throws IOException {
        if (path.equals("transactions/paymentAuthorization")) {
            String reference = codes.get(form(body(exchange)).get("code"));
            if (reference == null) {
                json(exchange, 401, Map.of("message", "Unknown code"));
                return;
            }
            String token = UUID.randomUUID().toString();
            accessTokens.put(token, reference);
            json(exchange, 200, Map.of("access_token", token, "order_url", url() + "orders/" + reference));
            return;
        }
        String[] parts = path.split("/");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String reference = auth == null ? null : accessTokens.get(auth.replace("Bearer ", ""));
        if (parts.length < 2 || !parts[0].equals("orders") || !parts[1].equals(reference)) {
            json(exchange, 401, Map.of("message", "Not authorised for this order"));
            return;
        }
        Map<String, Object> order = orders.get(reference);
        if (parts.length == 2) {
            Map<String, Object> out = new HashMap<>(order);
            out.put("card_payment_url", url() + "orders/" + reference + "/payments/card");
            json(exchange, 200, out);
        } else if (path.endsWith("/payments/card") && exchange.getRequestMethod().equals("PUT")) {
            json(exchange, 200, payByCard(order, jsonBody(exchange)));
        } else {
            json(exchange, 404, Map.of("message", "No such call"));
        }
    }

    private Map<String, Object> payByCard(Map<String, Object> order, Map<String, Object> card) {
        if (!"STARTED".equals(order.get("state"))) {
            return Map.of("state", order.get("state"), "message", "The order is already processed");
        }
        String expiry = str(card.get("expiry"));
        if (!luhn(str(card.get("pan"))) || expiry == null || !expiry.matches("20[0-9]{2}-(0[1-9]|1[0-2])")) {
            return Map.of("state", "FAILED", "message", "Invalid card details");
        }
        order.put("state", outcome);
        return Map.of("state", outcome, "message", outcome.equals("FAILED") ? "Declined by the issuer" : "");
    }
}
