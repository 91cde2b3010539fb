/*
 * Keeps every quote, purchase, charge, membership, photo and per-user vehicle list in memory only,
 * so all of it is lost when the process ends. A price quote is stored under a random reference
 * key. A purchase must name that key and the same user, and yields an initiation. On the card
 * path, a charge made for that initiation is settled by the bank page using the test flag alone.
 * The membership is created once per initiation, inside a lock on that initiation, when it is
 * first asked for or when the user's memberships are listed. It then moves from pending to
 * processing when the form is sent, and to active only through review.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.Backend.User;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;
import stubs.payments.CheckoutStub;

/**
 * Stands in for the membership side of the app's backend (old API, "Token" auth): the yearly plan
 * and its price with a promo code, the purchase (card through the card gateway, with the bank's
 * verification page; the pay-later checkout's page), membership initiation once the purchase is
 * paid or costs nothing (a pay-later purchase makes its membership once its checkout is
 * approved), the user's memberships and the form that completes one (multipart PUT with
 * the registration photo), the vehicles of active memberships, activation by VIN and the makes
 * and models list. Memberships whose data is complete wait for review ("processing") until
 * {@link #review} activates them, as the operator would. The card gateway declines unless a test
 * calls {@link #setApprovePayments}; the pay-later checkout is the payments stand-in's.
 */
public class MembershipEndpoints {

    static final double PLAN_PRICE = 300.0;
    static final double VAT_RATE = 0.15;
    private static final String CURRENCY = "SAR";

    /** A promo code the backend knows: its discount in percent, and whether the plan takes it. */
    static class Promo {
        final String code;
        final String description;
        final int discount;
        final boolean forMemberships;
        final String endDate;
        final String[] validFor;

        Promo(String code, String description, int discount, boolean forMemberships, String endDate, String... validFor) {
            this.code = code;
            this.description = description;
            this.discount = discount;
            this.forMemberships = forMemberships;
            this.endDate = endDate;
            this.validFor = validFor;
        }
    }

    /** A price given to a user, kept under its reference key until a purchase uses it. */
    static class Quote {
        final User user;
        final Promo promo;
        final double subtotal;
        final double discount;
        final double vat;
        final double total;

        Quote(User user, Promo promo) {
            this.user = user;
            this.promo = promo;
            subtotal = PLAN_PRICE;
            discount = round(promo == null ? 0 : PLAN_PRICE * promo.discount / 100.0);
            vat = round((subtotal - discount) * VAT_RATE);
            total = round(subtotal - discount + vat);
        }
    }

    /** A purchase: the price, how it is paid and, once initiated, the membership it made. */
    static class Initiation {
        final String id = UUID.randomUUID().toString();
        final String paymentId = UUID.randomUUID().toString();
        final User user;
        final Quote quote;
        final String method;
        volatile boolean paid;
        volatile String checkoutUrl;
        volatile Membership membership;

        Initiation(User user, Quote quote, String method) {
            this.user = user;
            this.quote = quote;
            this.method = method;
        }
    }

    /** A card charge made with a card token; the bank's page captures or declines it. */
    static class Charge {
        final String id = "chg_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final Initiation initiation;
        final double amount;
        volatile String status = "INITIATED";

        Charge(Initiation initiation, double amount) {
            this.initiation = initiation;
            this.amount = amount;
        }
    }

    /** A membership of one vehicle, with its holder, vehicle data and receipt. */
    static class Membership {
        final String id = String.valueOf(NEXT_ID.getAndIncrement());
        final User owner;
        final Initiation initiation;
        volatile String status = "pending";
        volatile String expiredAt;
        final Map<String, String> holder = new LinkedHashMap<>();
        final Map<String, String> vehicle = new LinkedHashMap<>();
        final int[] used = new int[BENEFITS.length];

        Membership(User owner, Initiation initiation) {
            this.owner = owner;
            this.initiation = initiation;
        }
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(10001);
    static final String[][] BENEFITS = {{"Towing", "4"}, {"Battery boost", "6"}, {"Flat tyre", "6"}, {"Fuel delivery", "4"}};
    static final String[][] CITIES = {{"1", "Riyadh", "الرياض"}, {"2", "Jeddah", "جدة"}, {"3", "Dammam", "الدمام"}, {"4", "Mecca", "مكة"}};
    static final String[][] MAKERS = {{"1", "Toyota"}, {"2", "Nissan"}, {"3", "Hyundai"}};
    static final String[][] MODELS = {{"11", "1", "Camry"}, {"12", "1", "Land Cruiser"}, {"21", "2", "Patrol"}, {"22", "2", "Altima"}, {"31", "3", "Elantra"}, {"32", "3", "Tucson"}};
    static final String PLATE_LETTERS = "ABJDRSXTEGKLZNHUV";

    private final Backend backend;
    private final BackendServer server;
    private final Map<String, Promo> promos = new LinkedHashMap<>();
    private final Map<String, Quote> quotes = new ConcurrentHashMap<>();
    private final Map<String, Initiation> initiations = new ConcurrentHashMap<>();
    private final Map<String, Charge> charges = new ConcurrentHashMap<>();
    private final List<Membership> memberships = Collections.synchronizedList(new ArrayList<>());
    private final Map<User, List<String>> activatedVins = new ConcurrentHashMap<>();
    private final Map<User, List<String>> removedVehicles = new ConcurrentHashMap<>();
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private volatile boolean approvePayments;

    private final CheckoutStub payLater;

    MembershipEndpoints(Backend backend, CheckoutStub payLater) {
        this.backend = backend;
        this.payLater = payLater;
        this.server = backend.server();
        addPromo(new Promo("WELCOME10", "10% off your first membership and services", 10, true, "2030-12-31T23:59:59", "Towing", "Battery boost"));
        addPromo(new Promo("FREEYEAR", "A free year of membership", 100, true, "2030-12-31T23:59:59", "Membership"));
        addPromo(new Promo("TOW20", "20% off towing", 20, false, "2030-12-31T23:59:59", "Towing"));

        server.route("GET", "/api/v1/individual_membership_plan", call -> backend.withLegacyUser(call, user -> plan(call, user)));
        server.route("POST", "/api/v1/individual_membership_plan/tap_payment", call -> backend.withLegacyUser(call, user -> purchase(call, user, "card")));
        server.route("POST", "/api/v1/individual_membership_plan/tamara_payment", call -> backend.withLegacyUser(call, user -> purchase(call, user, "tamara")));
        server.route("POST", "/api/v1/individual_membership_plan/tabby_payment", call -> backend.withLegacyUser(call, user -> purchase(call, user, "tabby")));
        server.route("POST", "/api/v1/payments/tap_payment", call -> backend.withLegacyUser(call, user -> charge(call, user)));
        server.route("GET", "/api/v1/payments/verify_tap_payment", call -> backend.withLegacyUser(call, user -> verifyCharge(call, user)));
        server.route("GET", "/api/v1/memberships/membership_initiations/{id}", call -> backend.withLegacyUser(call, user -> initiate(call, user)));
        server.route("GET", "/api/v1/memberships", call -> backend.withLegacyUser(call, user -> list(call, user)));
        server.route("GET", "/api/v1/memberships/{id}", call -> backend.withLegacyUser(call, user -> withMembership(call, user, m -> Reply.json(200, json(m, user)))));
        server.route("PUT", "/api/v1/memberships/{id}", call -> backend.withLegacyUser(call, user -> withMembership(call, user, m -> update(call, m))));
        server.route("GET", "/api/v1/vehicles", call -> backend.withLegacyUser(call, this::vehicles));
        server.route("DELETE", "/api/v1/vehicles/{id}", call -> backend.withLegacyUser(call, user -> removeVehicle(call, user)));
        server.route("GET", "/api/v1/vehicles/lookup/{vin}", call -> backend.withLegacyUser(call, user -> lookup(call, user, false)));
        server.route("GET", "/api/v1/vehicles_list", call -> backend.withLegacyUser(call, user -> textValues(MAKERS, null)));
        server.route("GET", "/api/v1/vehicles_list/{maker}", call -> backend.withLegacyUser(call, user -> textValues(MODELS, call.pathParams.get("maker"))));
        server.route("GET", "/api/v1/vehicles/{vin}", call -> backend.withLegacyUser(call, user -> lookup(call, user, true)));
        // the card issuer's verification page (opened in a web view)
        server.route("GET", "/gateway/card/authenticate/{id}", this::authenticate);
        server.route("GET", "/payments/redirect", call -> Reply.html("<html><body>Payment finished</body></html>"));
        server.route("GET", "/payments/redirect/{outcome}", call -> Reply.html("<html><body>Payment " + call.pathParams.get("outcome") + "</body></html>"));
        server.route("GET", "/files/{id}", call -> Reply.html(photos.containsKey(call.pathParams.get("id")) ? "photo" : "none"));
    }

    private void addPromo(Promo promo) {
        promos.put(promo.code, promo);
    }

    /** Only tests call this: card charges go through instead of being declined. */
    public void setApprovePayments(boolean approve) {
        approvePayments = approve;
        server.log("payments " + (approve ? "approved" : "declined"));
    }

    /** The promo code, when the backend knows it; for the promo codes endpoints. */
    Promo promo(String code) {
        return code == null ? null : promos.get(code.trim().toUpperCase(Locale.ENGLISH));
    }

    /** Activates a membership whose data was sent, as the operator's review does. */
    public void review(String membershipId) {
        Membership membership = find(membershipId);
        if (membership == null || !"processing".equals(membership.status))
            throw new IllegalStateException("membership " + membershipId + " is not waiting for review");
        membership.status = "active";
        membership.expiredAt = LocalDate.now().plusYears(1).toString();
        server.log("membership " + membershipId + " active");
    }

    /** The fields the membership form sent for the membership; empty when none was sent. */
    public Map<String, String> sentData(String membershipId) {
        Membership membership = find(membershipId);
        Map<String, String> data = new LinkedHashMap<>(membership.holder);
        data.putAll(membership.vehicle);
        return data;
    }

    /** The ids of the user's memberships, newest first. */
    public List<String> membershipIds(User user) {
        List<String> ids = new ArrayList<>();
        for (Membership membership : mine(user)) ids.add(membership.id);
        return ids;
    }

    /** Drops what the user owns, when the account is deleted. */
    void forget(User user) {
        memberships.removeIf(m -> m.owner == user);
        activatedVins.remove(user);
        removedVehicles.remove(user);
    }

    // ---- plan and purchase

    private Reply plan(Call call, User user) {
        String code = call.query.get("promo_code");
        Promo promo = null;
        if (code != null && !code.isBlank()) {
            promo = promo(code);
            if (promo == null || !promo.forMemberships || LocalDate.now().toString().compareTo(promo.endDate) > 0)
                return Reply.error(404, "This promo code is not valid");
        }
        Quote quote = new Quote(user, promo);
        String key = UUID.randomUUID().toString();
        quotes.put(key, quote);
        JsonObject json = new JsonObject();
        json.addProperty("id", 1);
        json.addProperty("subtotal", quote.subtotal);
        json.addProperty("discount", quote.discount);
        json.addProperty("total_after_discount", round(quote.subtotal - quote.discount));
        json.addProperty("vat", quote.vat);
        json.addProperty("total", quote.total);
        json.addProperty("currency", CURRENCY);
        json.addProperty("image_url", server.baseUrl() + "files/plan");
        json.addProperty("reference_key", key);
        JsonObject methods = new JsonObject();
        methods.addProperty("online_payment", true);
        methods.addProperty("alrajhi_mokafaa", false);
        methods.addProperty("tamara", true);
        methods.addProperty("tabby", true);
        json.add("supported_payment_methods", methods);
        return Reply.json(200, json);
    }

    /**
     * Starts a purchase at the price given under reference_number, for the holder's name and
     * e-mail: the card path answers the amount to charge, the pay-later paths a checkout page.
     */
    private Reply purchase(Call call, User user, String method) {
        Quote quote = quotes.get(String.valueOf(call.bodyString("reference_number")));
        if (quote == null || quote.user != user) return Reply.error(404, "Unknown price reference");
        String firstName = call.bodyString("first_name"), lastName = call.bodyString("last_name"), email = call.bodyString("email");
        if (blank(firstName) || blank(lastName) || blank(email) || !email.contains("@"))
            return Reply.error(422, "Name and e-mail are required");
        user.firstName = firstName;
        user.lastName = lastName;
        user.email = email;
        Initiation initiation = new Initiation(user, quote, method);
        initiations.put(initiation.id, initiation);
        JsonObject json = new JsonObject();
        json.addProperty("iso_total", (int) Math.round(quote.total * 100));
        json.addProperty("membership_initiation_id", initiation.id);
        if (method.equals("card")) {
            json.addProperty("grand_total", quote.total);
            json.addProperty("iso_currency", CURRENCY);
            json.addProperty("language", "en");
            json.addProperty("payment_initiation_id", initiation.paymentId);
        } else {
            String[] urls = {server.baseUrl() + "payments/redirect/success", server.baseUrl() + "payments/redirect/failure",
                    server.baseUrl() + "payments/redirect/cancel"};
            initiation.checkoutUrl = payLater.createCheckout(Math.round(quote.total * 100), CURRENCY, urls[0], urls[1], urls[2]);
            json.addProperty("order_id", initiation.paymentId);
            json.addProperty("checkout_url", initiation.checkoutUrl);
            if (method.equals("tamara")) {
                JsonObject merchantUrls = new JsonObject();
                merchantUrls.addProperty("success", urls[0]);
                merchantUrls.addProperty("failure", urls[1]);
                merchantUrls.addProperty("cancel", urls[2]);
                json.add("merchant_url", merchantUrls);
            }
        }
        server.log("purchase " + initiation.id + " by " + method + " for " + quote.total + " " + CURRENCY);
        return Reply.json(200, json);
    }

    /** Charges a card token for a purchase; the bank's page then asks the card holder to confirm. */
    private Reply charge(Call call, User user) {
        Initiation initiation = initiations.get(String.valueOf(call.bodyString("membership_initiation_id")));
        if (initiation == null || initiation.user != user || !initiation.paymentId.equals(call.bodyString("payment_initiation_id")))
            return Reply.error(404, "Unknown purchase");
        String token = call.bodyString("tap_token");
        if (blank(token) || !token.startsWith("tok_")) return Reply.error(422, "A card token is required");
        Charge charge = new Charge(initiation, initiation.quote.total);
        charges.put(charge.id, charge);
        return Reply.json(200, chargeJson(charge));
    }

    /** The bank's page: confirms (or declines) the charge and returns to the app's redirect address. */
    private Reply authenticate(Call call) {
        Charge charge = charges.get(call.pathParams.get("id"));
        if (charge == null) return Reply.error(404, "Unknown charge");
        if ("INITIATED".equals(charge.status)) {
            charge.status = approvePayments ? "CAPTURED" : "DECLINED";
            if (approvePayments) charge.initiation.paid = true;
            server.log("charge " + charge.id + " " + charge.status);
        }
        return Reply.redirect(server.baseUrl() + "payments/redirect?tap_id=" + charge.id);
    }

    private Reply verifyCharge(Call call, User user) {
        Charge charge = charges.get(String.valueOf(call.query.get("tap_id")));
        if (charge == null || charge.initiation.user != user) return Reply.error(404, "Unknown charge");
        return Reply.json(200, chargeJson(charge));
    }

    private JsonObject chargeJson(Charge charge) {
        JsonObject json = new JsonObject();
        json.addProperty("id", charge.id);
        json.addProperty("object", "charge");
        json.addProperty("live_mode", false);
        json.addProperty("status", charge.status);
        json.addProperty("amount", charge.amount);
        json.addProperty("currency", CURRENCY);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("url", server.baseUrl() + "gateway/card/authenticate/" + charge.id);
        transaction.addProperty("amount", charge.amount);
        transaction.addProperty("currency", CURRENCY);
        json.add("transaction", transaction);
        return json;
    }

    /** Makes the membership of a purchase that is paid or costs nothing; the same one when asked again. */
    private Reply initiate(Call call, User user) {
        Initiation initiation = initiations.get(call.pathParams.get("id"));
        if (initiation == null || initiation.user != user) return Reply.error(404, "Unknown purchase");
        Membership membership = membershipOf(initiation);
        return membership == null ? Reply.error(422, "The purchase is not paid") : Reply.json(200, json(membership, user));
    }

    /** The purchase's membership, made now if the purchase is paid (or free) and has none yet; null when unpaid. */
    private Membership membershipOf(Initiation initiation) {
        synchronized (initiation) {
            if (initiation.membership == null) {
                boolean paid = initiation.paid || initiation.quote.total == 0
                        || initiation.checkoutUrl != null && "approved".equals(payLater.statusOf(initiation.checkoutUrl));
                if (!paid) return null;
                Membership membership = new Membership(initiation.user, initiation);
                membership.holder.put("first_name", initiation.user.firstName);
                membership.holder.put("last_name", initiation.user.lastName);
                memberships.add(membership);
                initiation.membership = membership;
                server.log("membership " + membership.id + " initiated");
            }
            return initiation.membership;
        }
    }

    // ---- memberships

    private List<Membership> mine(User user) {
        // pay-later purchases make their membership once their checkout is approved
        for (Initiation initiation : initiations.values())
            if (initiation.user == user && initiation.checkoutUrl != null) membershipOf(initiation);
        List<Membership> list = new ArrayList<>();
        synchronized (memberships) {
            for (Membership membership : memberships) if (membership.owner == user) list.add(0, membership);
        }
        return list;
    }

    private Membership find(String id) {
        synchronized (memberships) {
            for (Membership membership : memberships) if (membership.id.equals(id)) return membership;
        }
        return null;
    }

    private Reply list(Call call, User user) {
        int page = Math.max(1, intOf(call.query.get("page"), 1));
        int perPage = Math.max(1, intOf(call.query.get("per_page"), 10));
        List<Membership> all = mine(user);
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) array.add(json(all.get(i), user));
        return Reply.json(200, array);
    }

    private interface MembershipEndpoint {
        Reply handle(Membership membership);
    }

    private Reply withMembership(Call call, User user, MembershipEndpoint endpoint) {
        Membership membership = find(call.pathParams.get("id"));
        return membership == null || membership.owner != user ? Reply.error(404, "Membership not found") : endpoint.handle(membership);
    }

    /**
     * The membership form: holder, vehicle and registration photo, as multipart form fields. A
     * membership with all its data waits for review.
     */
    private Reply update(Call call, Membership membership) {
        if (!"pending".equals(membership.status) && !"processing".equals(membership.status))
            return Reply.error(422, "This membership can not be changed");
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] photo = multipart(call, fields);
        for (String name : new String[]{"first_name", "last_name", "city_id", "make", "model", "year", "color", "plate_number",
                "plate_first_letter_id", "plate_second_letter_id", "plate_third_letter_id", "vin", "sequence_number"}) {
            String value = fields.get(name);
            if (blank(value) || "null".equals(value)) return Reply.error(422, name.replace('_', ' ') + " is required");
        }
        String vin = fields.get("vin").toUpperCase(Locale.ENGLISH);
        if (!vin.matches("[A-Z0-9]{6,17}")) return Reply.error(422, "The VIN is not valid");
        if (photo == null && !membership.vehicle.containsKey("registration_photo"))
            return Reply.error(422, "The registration photo is required");
        for (String name : new String[]{"first_name", "last_name", "city_id"}) membership.holder.put(name, fields.get(name));
        for (String name : fields.keySet()) if (!membership.holder.containsKey(name)) membership.vehicle.put(name, fields.get(name));
        membership.vehicle.put("vin", vin);
        if (photo != null) {
            String id = UUID.randomUUID().toString();
            photos.put(id, photo);
            membership.vehicle.put("registration_photo", server.baseUrl() + "files/" + id);
        }
        membership.status = "processing";
        server.log("membership " + membership.id + " data sent" + (photo == null ? "" : ", photo of " + photo.length + " bytes"));
        return new Reply(200, "");
    }

    /** The text fields of a multipart body into fields; the bytes of its file part, or null. */
    private static byte[] multipart(Call call, Map<String, String> fields) {
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]+)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) file = value.getBytes(StandardCharsets.ISO_8859_1);
            else fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return file;
    }

    private JsonObject json(Membership m, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("name", "Yearly membership");
        json.addProperty("status", m.status);
        json.addProperty("localized_status", m.status.substring(0, 1).toUpperCase(Locale.ENGLISH) + m.status.substring(1));
        json.addProperty("status_color", "active".equals(m.status) ? "#2E7D32" : "pending".equals(m.status) ? "#F9A825" : "#1565C0");
        json.addProperty("expired_at", m.expiredAt);
        json.addProperty("owned_by_current_user", m.owner == viewer);
        if (!m.vehicle.isEmpty()) json.add("vehicle", vehicleJson(m));
        JsonObject holder = new JsonObject();
        holder.addProperty("first_name", m.holder.get("first_name"));
        holder.addProperty("last_name", m.holder.get("last_name"));
        for (String[] city : CITIES) {
            if (!city[0].equals(m.holder.get("city_id"))) continue;
            JsonObject cityJson = new JsonObject();
            cityJson.addProperty("id", Integer.parseInt(city[0]));
            cityJson.addProperty("name_en", city[1]);
            cityJson.addProperty("name_ar", city[2]);
            holder.add("city", cityJson);
        }
        json.add("holder", holder);
        JsonArray benefits = new JsonArray();
        for (int i = 0; i < BENEFITS.length; i++) {
            JsonObject benefit = new JsonObject();
            int total = Integer.parseInt(BENEFITS[i][1]);
            benefit.addProperty("name", BENEFITS[i][0]);
            benefit.addProperty("total", total);
            benefit.addProperty("used", m.used[i]);
            benefit.addProperty("remaining", total - m.used[i]);
            benefits.add(benefit);
        }
        json.add("benefits", benefits);
        Quote quote = m.initiation.quote;
        JsonObject invoice = new JsonObject();
        invoice.addProperty("id", Math.abs(m.initiation.id.hashCode() % 100000));
        JsonArray elements = new JsonArray();
        elements.add(element("Price", quote.subtotal, "#000000"));
        if (quote.discount > 0) elements.add(element("Discount", -quote.discount, "#2E7D32"));
        elements.add(element("VAT", quote.vat, "#000000"));
        elements.add(element("Total", quote.total, "#1565C0"));
        invoice.add("elements", elements);
        json.add("invoice", invoice);
        return json;
    }

    private static JsonObject element(String name, double amount, String color) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("amount", String.format(Locale.ENGLISH, "%.2f %s", amount, CURRENCY));
        json.addProperty("color", color);
        return json;
    }

    private JsonObject vehicleJson(Membership m) {
        Map<String, String> v = m.vehicle;
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        String make = nameOf(MAKERS, v.get("make"), 1), model = nameOf(MODELS, v.get("model"), 2);
        json.addProperty("name", make + " " + model);
        json.addProperty("make", make);
        json.addProperty("make_id", intOf(v.get("make"), 0));
        json.addProperty("model", model);
        json.addProperty("model_id", intOf(v.get("model"), 0));
        json.addProperty("year", v.get("year"));
        json.addProperty("vin", v.get("vin"));
        json.addProperty("color", v.get("color"));
        json.addProperty("sequence_number", v.get("sequence_number"));
        json.addProperty("registration_photo", v.get("registration_photo"));
        json.addProperty("plate_number", v.get("plate_number"));
        StringBuilder letters = new StringBuilder();
        String[] keys = {"plate_first_letter_id", "plate_second_letter_id", "plate_third_letter_id"};
        String[] fields = {"plate_1st_letter_id", "plate_2nd_letter_id", "plate_3rd_letter_id"};
        for (int i = 0; i < 3; i++) {
            int letter = intOf(v.get(keys[i]), 0);
            if (letter > 0) json.addProperty(fields[i], letter);
            if (letter > 0 && letter <= PLATE_LETTERS.length()) letters.append(PLATE_LETTERS.charAt(letter - 1));
        }
        json.addProperty("identifier", v.get("plate_number") + " " + letters);
        json.addProperty("localized_plate", v.get("plate_number") + " " + letters);
        json.addProperty("membership_id", m.id);
        return json;
    }

    // ---- vehicles

    /** The vehicles the user can use a membership with: of their active memberships and those activated by VIN. */
    private Reply vehicles(User user) {
        JsonArray vehicles = new JsonArray();
        List<String> removed = removedVehicles.getOrDefault(user, Collections.emptyList());
        List<String> vins = activatedVins.getOrDefault(user, Collections.emptyList());
        synchronized (memberships) {
            for (Membership m : memberships) {
                boolean usable = m.owner == user || vins.contains(m.vehicle.get("vin"));
                if (usable && "active".equals(m.status) && !removed.contains(m.id)) vehicles.add(vehicleJson(m));
            }
        }
        JsonObject json = new JsonObject();
        json.add("vehicles", vehicles);
        return Reply.json(200, json);
    }

    private Reply removeVehicle(Call call, User user) {
        String id = call.pathParams.get("id");
        Membership membership = find(id);
        if (membership == null || membership.vehicle.isEmpty()) return Reply.error(404, "Vehicle not found");
        removedVehicles.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>())).add(id);
        JsonObject json = new JsonObject();
        json.addProperty("message", "The vehicle was removed");
        return Reply.json(200, json);
    }

    /**
     * The memberships of the vehicle with this VIN, whoever bought them; opening them (activate)
     * adds the vehicle to the user's vehicles.
     */
    private Reply lookup(Call call, User user, boolean activate) {
        String vin = call.pathParams.get("vin").toUpperCase(Locale.ENGLISH);
        JsonArray list = new JsonArray();
        synchronized (memberships) {
            for (Membership m : memberships) if (vin.equals(m.vehicle.get("vin"))) list.add(json(m, user));
        }
        if (activate && list.size() > 0) {
            List<String> vins = activatedVins.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
            if (!vins.contains(vin)) vins.add(vin);
        }
        JsonObject json = new JsonObject();
        json.add("memberships", list);
        return Reply.json(200, json);
    }

    private static Reply textValues(String[][] table, String parent) {
        JsonArray array = new JsonArray();
        for (String[] row : table) {
            if (parent != null && !row[1].equals(parent)) continue;
            JsonObject json = new JsonObject();
            json.addProperty("value", row[0]);
            json.addProperty("text", row[row.length - 1]);
            array.add(json);
        }
        return Reply.json(200, array);
    }

    // ---- helpers

    private static String nameOf(String[][] table, String id, int column) {
        for (String[] row : table) if (row[0].equals(id)) return row[column];
        return "";
    }

    static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static JsonElement promoJson(Promo promo, String baseUrl) {
        JsonObject json = new JsonObject();
        json.addProperty("name", promo.code);
        json.addProperty("description", promo.description);
        json.addProperty("discount", promo.discount);
        json.addProperty("end_date", promo.endDate);
        JsonArray validFor = new JsonArray();
        for (int i = 0; i < promo.validFor.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("name", promo.validFor[i]);
            item.addProperty("icon_url", baseUrl + "files/icon-" + (i + 1));
            validFor.add(item);
        }
        json.add("valid_for", validFor);
        return json;
    }
}
