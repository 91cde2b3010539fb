/*
 * Simulates the gateway's HTTP calls in one synchronized serve method, which records each path,
 * answers 503 once when the path matches failNext, then switches on the path. issueSdkToken stores
 * amount, currency, reference and device per token, and checkToken refuses unknown, used or
 * other-device tokens before validation, card processing, OTP and STC purchase. A card payment
 * runs process, the 3-D Secure page and submit (which trades the ref for a one-time response
 * token), then complete3ds; an STC payment runs generateOtp then stcPurchase. Both end in settle,
 * which approves or declines by the approve flag, marks approved tokens used and calls the paid
 * listeners.
 */
package stubs.payments;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stands in for the card and STC Pay payment server that com.lannotix.fortpaymentsdk reaches at the
 * environment URL the app passes: SDK tokens for a device, token check, card number check, card
 * payment with a 3-D Secure page, STC Pay OTP and purchase, saved STC Pay numbers, error logs.
 * It declines every payment unless a test calls {@link #setApprove(boolean)}.
 * response_code is a status of two digits and a message code of three; "000" is success.
 */
public class FortGatewayStub extends StubHttp {

    static final String OK = "10000";
    static final String PAID = "14000";
    static final String THREE_DS = "20064";
    static final String DECLINED = "13005";
    static final String INVALID_TOKEN = "00008";
    static final String OTHER_DEVICE = "00009";
    static final String INVALID_CARD = "00011";
    static final String INVALID_MOBILE = "00012";
    static final String NO_ACCOUNT = "00013";
    static final String NO_OTP = "00014";
    static final String WRONG_OTP = "00015";
    static final String PROCESSED = "00044";

    private static final String MOBILE = "^(05|(\\+|00)?9665)[0-9]{8}$";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> savedNumbers = new HashMap<>();
    private final Map<String, Map<String, Object>> threeDs = new HashMap<>();
    private final Map<String, String> responseTokens = new HashMap<>();
    private final List<Map<String, Object>> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean approve;
    private volatile String failNext;
    private volatile Consumer<Map<String, Object>> paidListener;

    /** Only tests call this: payments go through instead of being declined. */
    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    /** The merchant's server hears of each approved payment (amount, currency, merchant_reference). */
    public void onPaid(Consumer<Map<String, Object>> listener) {
        paidListener = paidListener == null ? listener : paidListener.andThen(listener);
    }

    /** Only tests call this: the next call to path answers 503, as a server that is down would. */
    public void failNextCall(String path) {
        failNext = path;
    }

    /** What the merchant's server does before a payment: a token for this device and amount. */
    public synchronized String issueSdkToken(String deviceId, String amount, String currency, String merchantReference) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> t = new HashMap<>();
        t.put("device_id", deviceId);
        t.put("amount", amount);
        t.put("currency", currency);
        t.put("merchant_reference", merchantReference);
        tokens.put(token, t);
        return token;
    }

    /** A saved STC Pay number, as a former purchase with remember me would leave. */
    public synchronized String saveStcNumber(String phone) {
        String tokenName = "stc_" + UUID.randomUUID().toString().substring(0, 8);
        savedNumbers.put(tokenName, phone);
        return tokenName;
    }

    /** The OTP last sent to phone, as the customer reads it on the phone. */
    public synchronized String otpFor(String phone) {
        return otps.get(phone);
    }

    public List<Map<String, Object>> logs() {
        return logs;
    }

    /** The paths called, in order. */
    public List<String> calls() {
        return calls;
    }

    @Override
    synchronized void serve(HttpExchange exchange, String path) throws IOException {
        calls.add(path);
        if (path.equals(failNext)) {
            failNext = null;
            send(exchange, 503, "text/plain", "Service unavailable");
            return;
        }
        switch (path) {
            case "FortAPI/sdkToken": {
                Map<String, Object> in = jsonBody(exchange);
                json(exchange, 200, answer("22000", "Success", "sdk_token",
                        issueSdkToken(str(in.get("device_id")), str(in.get("amount")), str(in.get("currency")), str(in.get("merchant_reference")))));
                return;
            }
            case "FortAPI/sdk/validate": {
                Map<String, Object> in = jsonBody(exchange);
                Map<String, Object> refused = checkToken(in);
                json(exchange, 200, refused != null ? refused : answer(OK, "Success"));
                return;
            }
            case "FortAPI/sdk/checkCardNumber":
                send(exchange, 200, "text/plain", String.valueOf(validCard(str(jsonBody(exchange).get("card_number")))));
                return;
            case "FortAPI/sdk/process":
                json(exchange, 200, process(jsonBody(exchange)));
                return;
            case "FortAPI/sdk/threeDs":
                threeDsPage(exchange);
                return;
            case "FortAPI/sdk/threeDs/submit": {
                String ref = form(body(exchange)).get("ref");
                if (!threeDs.containsKey(ref)) {
                    send(exchange, 404, "text/plain", "unknown payment");
                    return;
                }
                String responseToken = UUID.randomUUID().toString();
                responseTokens.put(responseToken, ref);
                redirect(exchange, url() + "FortAPI/sdk/process3DsMobile?response_token=" + responseToken);
                return;
            }
            case "FortAPI/sdk/process3DsMobile":
                send(exchange, 200, "text/html", "<html><body>Processing…</body></html>");
                return;
            case "FortAPI/sdk/complete3ds":
                json(exchange, 200, complete3ds(jsonBody(exchange)));
                return;
            case "FortAPI/sdk/logData":
                logs.add(jsonBody(exchange));
                json(exchange, 200, answer(OK, "Success"));
                return;
            case "FortAPI/sdk/stc/customerAccounts": {
                Map<String, Object> in = jsonBody(exchange);
                Map<String, Object> refused = checkToken(in);
                String phone = savedNumbers.get(str(in.get("token_name")));
                if (refused == null && phone == null) refused = answer(NO_ACCOUNT, "No saved STC Pay account");
                json(exchange, 200, refused != null ? refused : answer(OK, "Success", "masked_phone_number",
                        phone.substring(0, 2) + "*****" + phone.substring(phone.length() - 3)));
                return;
            }
            case "FortAPI/sdk/stc/generateOtp":
                json(exchange, 200, generateOtp(jsonBody(exchange)));
                return;
            case "FortAPI/sdk/stc/purchase":
                json(exchange, 200, stcPurchase(jsonBody(exchange)));
                return;
            default:
                send(exchange, 404, "text/plain", "no such call: " + path);
        }
    }

    private Map<String, Object> process(Map<String, Object> in) {
        Map<String, Object> refused = checkToken(in);
        if (refused != null) return refused;
        String expiry = str(in.get("expiry_date"));
        String cvv = str(in.get("card_security_code"));
        if (!validCard(str(in.get("card_number"))) || expiry == null || !expiry.matches("[0-9]{4}")
                || cvv == null || !cvv.matches("[0-9]{3,4}")) {
            return answer(INVALID_CARD, "Invalid card data");
        }
        String ref = UUID.randomUUID().toString();
        threeDs.put(ref, in);
        return answer(THREE_DS, "3-D Secure check required", "3ds_url", url() + "FortAPI/sdk/threeDs?ref=" + ref);
    }

    private void threeDsPage(HttpExchange exchange) throws IOException {
        String ref = form(exchange.getRequestURI().getRawQuery()).get("ref");
        if (!threeDs.containsKey(ref)) {
            send(exchange, 404, "text/plain", "unknown payment");
            return;
        }
        send(exchange, 200, "text/html", "<html><body><h3>Your bank: confirm the payment</h3>"
                + "<form method=\"post\" action=\"" + url() + "FortAPI/sdk/threeDs/submit\">"
                + "<input type=\"hidden\" name=\"ref\" value=\"" + ref + "\"/>"
                + "<input type=\"submit\" value=\"Confirm\"/></form></body></html>");
    }

    private Map<String, Object> complete3ds(Map<String, Object> in) {
        String ref = responseTokens.remove(str(in.get("response_token")));
        Map<String, Object> payment = ref == null ? null : threeDs.get(ref);
        if (payment == null || !str(payment.get("sdk_token")).equals(str(in.get("sdk_token")))) {
            return answer(INVALID_TOKEN, "Invalid 3-D Secure response");
        }
        threeDs.remove(ref);
        return settle(payment, null);
    }

    private Map<String, Object> generateOtp(Map<String, Object> in) {
        Map<String, Object> refused = checkToken(in);
        if (refused != null) return refused;
        String phone = phone(in);
        if (phone == null || !phone.matches(MOBILE)) return answer(INVALID_MOBILE, "Invalid mobile number");
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(phone, otp);
        System.out.println("[payment stand-in] STC Pay OTP for " + phone + ": " + otp);
        return answer(OK, "OTP sent");
    }

    private Map<String, Object> stcPurchase(Map<String, Object> in) {
        Map<String, Object> refused = checkToken(in);
        if (refused != null) return refused;
        String phone = phone(in);
        String otp = otps.get(phone);
        if (otp == null) return answer(NO_OTP, "No OTP was sent to this number");
        if (!otp.equals(str(in.get("otp")))) return answer(WRONG_OTP, "Wrong OTP");
        otps.remove(phone);
        return settle(in, phone);
    }

    /** Approves (once per token) or declines; an approved STC Pay number is saved. */
    private Map<String, Object> settle(Map<String, Object> payment, String stcPhone) {
        Map<String, Object> token = tokens.get(str(payment.get("sdk_token")));
        Map<String, Object> out = approve ? answer(PAID, "Success") : answer(DECLINED, "Transaction declined");
        out.put("amount", token.get("amount"));
        out.put("currency", token.get("currency"));
        out.put("merchant_reference", token.get("merchant_reference"));
        out.put("fort_id", UUID.randomUUID().toString().substring(0, 12));
        if (approve) {
            token.put("used", true);
            if (stcPhone != null) out.put("token_name", saveStcNumber(stcPhone));
            else if ("YES".equals(payment.get("remember_me"))) out.put("token_name", "card_" + out.get("fort_id"));
            if (paidListener != null) paidListener.accept(out);
        }
        return out;
    }

    /** Refusal for an unknown or used token, or one issued for another device; null when fine. */
    private Map<String, Object> checkToken(Map<String, Object> in) {
        Map<String, Object> token = tokens.get(str(in.get("sdk_token")));
        if (token == null) return answer(INVALID_TOKEN, "Invalid SDK token");
        if (Boolean.TRUE.equals(token.get("used"))) return answer(PROCESSED, "This payment is already processed");
        if (in.containsKey("device_id") && !token.get("device_id").equals(in.get("device_id"))) {
            return answer(OTHER_DEVICE, "The SDK token was issued for another device");
        }
        return null;
    }

    /** The number the request names; a saved account's masked number stands for its number. */
    private String phone(Map<String, Object> in) {
        String phone = str(in.get("phone_number"));
        String saved = savedNumbers.get(str(in.get("token_name")));
        return saved != null && (phone == null || phone.contains("*")) ? saved : phone;
    }

    private static boolean validCard(String number) {
        return luhn(number) && number.matches("^(4|5[1-5]|2[2-7]).*");
    }

    private static Map<String, Object> answer(String code, String message, Object... more) {
        Map<String, Object> out = new HashMap<>();
        out.put("response_code", code);
        out.put("response_message", message);
        for (int i = 0; i + 1 < more.length; i += 2) out.put((String) more[i], more[i + 1]);
        return out;
    }
}
