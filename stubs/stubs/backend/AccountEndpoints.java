package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.Backend.User;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;
import stubs.backend.MembershipEndpoints.Promo;
import stubs.payments.FortGatewayStub;

/**
 * Stands in for the account side of the app's backend: the user's promo codes, contact-us
 * messages (comments), wallet top-up (an SDK token of the card gateway for the amount; the
 * balance grows when the gateway settles the payment), points redemption with a one-time code
 * (declined unless a test approves it), logout and account deletion.
 */
public class AccountEndpoints {

    /** A message sent from the contact-us screen. */
    public static class Comment {
        public final int userId;
        public final String name, email, phone, content, type;

        Comment(int userId, String name, String email, String phone, String content, String type) {
            this.userId = userId;
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.content = content;
            this.type = type;
        }
    }

    /** A points redemption waiting for its one-time code. */
    static class Redemption {
        final String id = UUID.randomUUID().toString();
        final User user;
        final int receiptId;
        final String otp;

        Redemption(User user, int receiptId, String otp) {
            this.user = user;
            this.receiptId = receiptId;
            this.otp = otp;
        }
    }

    private final Backend backend;
    private final BackendServer server;
    private final MembershipEndpoints memberships;
    private final FortGatewayStub gateway;
    private final Map<User, List<String>> promoCodes = new ConcurrentHashMap<>();
    private final Map<String, Object[]> topUps = new ConcurrentHashMap<>();
    private final Map<String, Redemption> redemptions = new ConcurrentHashMap<>();
    private final List<Comment> comments = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean approveRedemptions;

    AccountEndpoints(Backend backend, MembershipEndpoints memberships, FortGatewayStub gateway) {
        this.backend = backend;
        this.server = backend.server();
        this.memberships = memberships;
        this.gateway = gateway;
        gateway.onPaid(this::settled);

        server.route("GET", "/api/v1/promo_codes", call -> backend.withLegacyUser(call, this::promoCodes));
        server.route("POST", "/api/v1/promo_codes", call -> backend.withLegacyUser(call, user -> addPromoCode(call, user)));
        server.route("POST", "/api/v1/comments", call -> backend.withLegacyUser(call, user -> comment(call, user)));
        server.route("POST", "/api/v2/user/payments/wallet", call -> backend.withBearerUser(call, user -> topUp(call, user)));
        server.route("POST", "/api/v1/payment_center/alrajhi_mokafaa/authorize", call -> backend.withLegacyUser(call, user -> authorize(call, user)));
        server.route("POST", "/api/v1/payment_center/alrajhi_mokafaa", call -> backend.withLegacyUser(call, user -> redeem(call, user)));
        server.route("DELETE", "/api/v1/auth", call -> backend.withLegacyUser(call, user -> {
            backend.revokeTokens(user);
            return new Reply(204, "");
        }));
        server.route("DELETE", "/api/v1/user", call -> backend.withLegacyUser(call, user -> {
            memberships.forget(user);
            promoCodes.remove(user);
            backend.deleteUser(user);
            JsonObject json = new JsonObject();
            json.addProperty("request_number", "DEL-" + user.id);
            json.addProperty("message", "Your account was deleted");
            return Reply.json(200, json);
        }));
    }

    /** Only tests call this: points redemptions go through instead of being declined. */
    public void setApproveRedemptions(boolean approve) {
        approveRedemptions = approve;
    }

    /** The contact-us messages received so far. */
    public List<Comment> comments() {
        synchronized (comments) {
            return new ArrayList<>(comments);
        }
    }

    // ---- promo codes

    private Reply promoCodes(User user) {
        JsonArray array = new JsonArray();
        for (String code : promoCodes.getOrDefault(user, Collections.emptyList()))
            array.add(MembershipEndpoints.promoJson(memberships.promo(code), server.baseUrl()));
        return Reply.json(200, array);
    }

    /** Adds a promo code the backend knows to the user's codes (a form field promo_code). */
    private Reply addPromoCode(Call call, User user) {
        String code = BackendServer.query(new String(call.raw, StandardCharsets.UTF_8)).get("promo_code");
        Promo promo = memberships.promo(code);
        if (promo == null) return Reply.error(404, "This promo code is not valid");
        List<String> codes = promoCodes.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
        if (codes.contains(promo.code)) return Reply.error(422, "This promo code was added before");
        codes.add(promo.code);
        return Reply.json(201, MembershipEndpoints.promoJson(promo, server.baseUrl()));
    }

    // ---- contact us

    private Reply comment(Call call, User user) {
        String content = call.bodyString("content"), type = call.bodyString("type");
        if (MembershipEndpoints.blank(content) || MembershipEndpoints.blank(type))
            return Reply.error(422, "The message and its type are required");
        comments.add(new Comment(user.id, call.bodyString("name"), call.bodyString("email"), call.bodyString("phone"), content, type));
        server.log("comment (" + type + ") from user " + user.id + ": " + content);
        return Reply.json(201, backend.userJson(user, null));
    }

    // ---- wallet

    /** A top-up: the gateway's SDK token for this device and amount, to pay with the card SDK. */
    private Reply topUp(Call call, User user) {
        double amount;
        try {
            amount = Double.parseDouble(call.query.get("amount"));
        } catch (RuntimeException e) {
            return Reply.error(422, "The amount is not valid");
        }
        String device = call.query.get("device_uuid");
        if (amount <= 0 || MembershipEndpoints.blank(device)) return Reply.error(422, "The amount is not valid");
        String reference = "WALLET-" + UUID.randomUUID().toString().substring(0, 8);
        topUps.put(reference, new Object[]{user, amount});
        return ServiceRequests.cardPayment(gateway, call, user, device, topUps.size(), amount, reference);
    }

    /**
     * The gateway's notice of a settled payment: a wallet top-up adds its amount to the balance,
     * and the user's app is told.
     */
    private void settled(Map<String, Object> payment) {
        Object[] topUp = topUps.remove(String.valueOf(payment.get("merchant_reference")));
        if (topUp == null) return;
        User user = (User) topUp[0];
        synchronized (user) {
            user.balance = MembershipEndpoints.round(user.balance + (double) topUp[1]);
        }
        server.log("wallet of user " + user.id + " topped up by " + topUp[1] + ", balance " + user.balance);
        backend.userUpdated(user);
    }

    // ---- points redemption

    private Reply authorize(Call call, User user) {
        String phone = call.bodyString("phone_number"), cic = call.bodyString("cic");
        // the number as typed, with the spaces the number field puts in
        if (phone != null) phone = phone.replaceAll("[^+\\d]", "");
        int receipt = MembershipEndpoints.intOf(call.bodyString("receipt_id"), 0);
        // the bank knows the customer by mobile number or by ID number
        boolean known = phone != null ? phone.matches("\\+?\\d{9,15}") : cic != null && cic.matches("\\d{10}");
        if (receipt <= 0 || !known)
            return Reply.error(422, "The mobile number or ID number is not valid");
        Redemption redemption = new Redemption(user, receipt, String.format(Locale.ENGLISH, "%04d", (int) (Math.random() * 10000)));
        redemptions.put(redemption.id, redemption);
        server.log("SMS to " + (phone != null ? phone.replace("+", "") : "the mobile of ID " + cic) + ": your points redemption code is " + redemption.otp);
        JsonObject json = new JsonObject();
        json.addProperty("id", redemption.id);
        json.addProperty("message", "A code was sent to your mobile");
        // the code runs out in five minutes
        json.addProperty("expiration", java.time.OffsetDateTime.now().plusMinutes(5)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH)));
        return Reply.json(200, json);
    }

    private Reply redeem(Call call, User user) {
        Redemption redemption = redemptions.get(String.valueOf(call.bodyString("id")));
        if (redemption == null || redemption.user != user) return Reply.error(404, "Unknown redemption");
        if (!redemption.otp.equals(call.bodyString("otp_value"))) return Reply.error(422, "The code is wrong");
        if (!approveRedemptions) return Reply.error(422, "The redemption was declined");
        redemptions.remove(redemption.id);
        server.log("points redeemed for receipt " + redemption.receiptId + ": " + call.bodyString("amount"));
        backend.serviceRequests().receiptPaidWithPoints(redemption.receiptId, Double.parseDouble(call.bodyString("amount")));
        return Reply.json(200, new JsonObject());
    }
}
