package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import stubs.backend.Backend.User;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;
import stubs.payments.FortGatewayStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's service requests: the service catalogue for a point, prices
 * (estimates from the distance, between-city quotes), requests with their statuses from creation
 * to payment, cancelling, the history, reviews, call logs, receipts sent by e-mail, the ETA, place
 * search and the city lists. A request moves on as the provider side acts: acceptProvider,
 * moveProvider, startService, finish (called by a test, or by the dispatcher when it runs on its
 * own); each change reaches the app through the ActionCable room of its user and the request's
 * own channel. Everything is kept in memory.
 */
public class ServiceRequests {

    private static final double VAT = 0.15;
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH);
    /** Towing beyond this many kilometres is not covered by a membership. */
    private static final double MEMBERSHIP_COVERED_KM = 100;

    /** A service of the catalogue and its add-ons (id, English and Arabic name, fare). */
    static final class ServiceEntry {
        final int id;
        final String nameEn, nameAr;
        final int flowId;
        final boolean autoDispatch, schedulable, samePickupDropOff;
        final double baseFare, farePerKm;
        final Object[][] addOns;

        ServiceEntry(int id, String nameEn, String nameAr, int flowId, boolean autoDispatch, boolean schedulable,
                     boolean samePickupDropOff, double baseFare, double farePerKm, Object[][] addOns) {
            this.id = id;
            this.nameEn = nameEn;
            this.nameAr = nameAr;
            this.flowId = flowId;
            this.autoDispatch = autoDispatch;
            this.schedulable = schedulable;
            this.samePickupDropOff = samePickupDropOff;
            this.baseFare = baseFare;
            this.farePerKm = farePerKm;
            this.addOns = addOns;
        }

        Object[] addOn(int addOnId) {
            for (Object[] addOn : addOns) if ((int) addOn[0] == addOnId) return addOn;
            return null;
        }
    }

    /** One service request and what happened to it. */
    static final class ServiceRequest {
        final int id;
        final User user;
        final ServiceEntry service;
        final JsonObject input;
        String status;
        final String createdAt;
        String dispatchedAt = "";
        double price;
        String providerName = "", providerPhone = "";
        double providerLat, providerLng;
        double extraCost;
        /** The extra cost the provider billed on finishing, with a photo of its invoice (0: none). */
        double billedExtraCost;
        int receiptId;
        JsonObject review;
        final List<JsonObject> calls = new ArrayList<>();
        final List<JsonObject> receiptEmails = new ArrayList<>();

        ServiceRequest(int id, User user, ServiceEntry service, JsonObject input, String status) {
            this.id = id;
            this.user = user;
            this.service = service;
            this.input = input;
            this.status = status;
            this.createdAt = now();
        }

        double number(String field) {
            JsonElement value = input.get(field);
            if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) return 0;
            return value.getAsDouble();
        }
    }

    private final Backend backend;
    private final RealtimeServer realtime;
    private final List<ServiceEntry> catalogue = new ArrayList<>();
    private final List<Object[]> cities = new ArrayList<>();
    private final List<Object[]> places = new ArrayList<>();
    private final Map<Integer, ServiceRequest> requests = new ConcurrentHashMap<>();
    private final ScheduledExecutorService dispatcher = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "backend-dispatcher");
        thread.setDaemon(true);
        return thread;
    });
    private int nextRequestId = 1001;
    private int nextReceiptId = 5001;
    /** Whether the dispatcher finds providers and moves requests on by itself. */
    private volatile boolean automatic = true;

    ServiceRequests(Backend backend, BackendServer server, RealtimeServer realtime) {
        this.backend = backend;
        this.realtime = realtime;
        catalogue.add(new ServiceEntry(1, "Battery", "البطارية", 1, true, false, true, 0, 0,
                new Object[][]{{11, "Jump start", "اشتراك البطارية", 60.0}, {12, "New battery", "بطارية جديدة", 250.0}}));
        catalogue.add(new ServiceEntry(2, "Towing", "السطحة", 2, true, false, false, 100, 4,
                new Object[][]{{21, "Towing in the city", "سطحة داخل المدينة", 150.0}, {22, "Heavy towing", "سطحة ثقيلة", 300.0}}));
        catalogue.add(new ServiceEntry(3, "Fuel", "الوقود", 1, true, false, true, 0, 0,
                new Object[][]{{31, "Fuel delivery", "توصيل الوقود", 40.0}}));
        catalogue.add(new ServiceEntry(4, "Between cities", "بين المدن", 3, false, true, false, 300, 3,
                new Object[][]{{41, "Towing between cities", "سطحة بين المدن", 300.0}}));
        cities.add(new Object[]{1, "Riyadh", 24.7136, 46.6753, true});
        cities.add(new Object[]{2, "Jeddah", 21.4858, 39.1925, true});
        cities.add(new Object[]{3, "Dammam", 26.4207, 50.0888, true});
        cities.add(new Object[]{4, "Mecca", 21.3891, 39.8579, true});
        cities.add(new Object[]{5, "Medina", 24.5247, 39.5692, true});
        cities.add(new Object[]{6, "Taif", 21.2703, 40.4158, false});
        cities.add(new Object[]{7, "Tabuk", 28.3835, 36.5662, false});
        cities.add(new Object[]{8, "Abha", 18.2164, 42.5053, true});
        cities.add(new Object[]{9, "Buraidah", 26.3260, 43.9750, false});
        cities.add(new Object[]{10, "Khobar", 26.2172, 50.1971, true});
        cities.add(new Object[]{11, "Hail", 27.5114, 41.7208, false});
        cities.add(new Object[]{12, "Jazan", 16.8892, 42.5511, false});
        places.add(new Object[]{"p-kingdom-centre", "Kingdom Centre, King Fahd Road, Riyadh", 24.7114, 46.6744});
        places.add(new Object[]{"p-king-khalid-airport", "King Khalid International Airport, Riyadh", 24.9576, 46.6988});
        places.add(new Object[]{"p-riyadh-park", "Riyadh Park Mall, Riyadh", 24.7560, 46.6295});
        places.add(new Object[]{"p-corniche-jeddah", "Jeddah Corniche, Jeddah", 21.5433, 39.1728});
        places.add(new Object[]{"p-king-fahd-fountain", "King Fahd Fountain, Jeddah", 21.5150, 39.1450});
        places.add(new Object[]{"p-dammam-corniche", "Dammam Corniche, Dammam", 26.4450, 50.1160});

        server.route("GET", "/api/v2/user/services", call -> backend.withBearerUser(call, user -> services(call)));
        server.route("POST", "/api/v2/user/service-requests/calculate-price", call -> backend.withBearerUser(call, user -> estimate(call)));
        server.route("POST", "/api/v2/user/service-requests", call -> backend.withBearerUser(call, user -> create(call, user)));
        server.route("GET", "/api/v2/user/service-requests", call -> backend.withBearerUser(call, user -> history(call, user)));
        server.route("GET", "/api/v2/user/service-requests/{id}", call -> backend.withBearerUser(call, user -> withRequest(call, user, request -> Reply.json(200, data(request)))));
        server.route("POST", "/api/v2/user/service-requests/{id}/cancel", call -> backend.withBearerUser(call, user -> withRequest(call, user, request -> cancel(call, request))));
        server.route("POST", "/api/v2/user/payments/receipt", call -> backend.withBearerUser(call, user -> payReceipt(call, user)));
        server.route("POST", "/api/v2/user/payments/upfront", call -> backend.withBearerUser(call, user -> payUpfront(call, user)));
        backend.cardGateway.onPaid(payment -> {
            String reference = String.valueOf(payment.get("merchant_reference"));
            if (reference.startsWith("RECEIPT-")) receiptPaid(Integer.parseInt(reference.split("-")[1]));
        });
        server.route("POST", "/api/v2/ably/token", call -> backend.withBearerUser(call, user -> {
            JsonObject reply = new JsonObject();
            reply.add("token", realtime.createTokenRequest(clientId(user), "{\"private:service-request.*\":[\"subscribe\"]}"));
            return Reply.json(201, reply);
        }));
        server.route("GET", "/api/v1/cities", call -> backend.withLegacyUser(call, user -> cities(call, false)));
        server.route("GET", "/api/v1/between_cities/cities", call -> backend.withLegacyUser(call, user -> cities(call, true)));
        server.route("GET", "/api/v1/between_cities/quote", call -> backend.withLegacyUser(call, user -> quote(call)));
        server.route("POST", "/api/v1/locations/places", call -> backend.withLegacyUser(call, user -> places(call)));
        server.route("POST", "/api/v1/locations/place_details", call -> backend.withLegacyUser(call, user -> placeDetails(call)));
        server.route("POST", "/api/v1/locations/eta", call -> backend.withLegacyUser(call, user -> eta(call)));
        server.route("POST", "/api/v1/requests/{id}/call_log", call -> backend.withLegacyUser(call, user -> withRequest(call, user, request -> callLog(call, request))));
        server.route("POST", "/api/v1/requests/{id}/review", call -> backend.withLegacyUser(call, user -> withRequest(call, user, request -> review(call, request))));
        server.route("GET", "/invoices/{receipt}.png", call -> invoice(MembershipEndpoints.intOf(call.pathParams.get("receipt"), 0)));
        server.route("POST", "/api/v1/requests/{id}/receipt/send_by_email", call -> backend.withLegacyUser(call, user -> withRequest(call, user, request -> emailReceipt(call, request))));
    }

    /** The client id the user's channel tokens carry. */
    static String clientId(User user) {
        return "user-" + user.id;
    }

    /** Whether the client may attach the channel: only the channels of its own requests. */
    boolean mayAttach(String clientId, String channel) {
        String prefix = "private:service-request.";
        if (!channel.startsWith(prefix)) return false;
        try {
            ServiceRequest request = requests.get(Integer.parseInt(channel.substring(prefix.length())));
            return request != null && clientId(request.user).equals(clientId);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    /** The service (by its English name) is no longer offered anywhere. */
    public void withdraw(String nameEn) {
        catalogue.removeIf(service -> service.nameEn.equals(nameEn));
    }

    private interface RequestEndpoint {
        Reply handle(ServiceRequest request);
    }

    private Reply withRequest(Call call, User user, RequestEndpoint endpoint) {
        ServiceRequest request;
        try {
            request = requests.get(Integer.parseInt(call.pathParams.get("id")));
        } catch (NumberFormatException e) {
            request = null;
        }
        if (request == null || request.user != user) return Reply.error(404, "Request not found");
        return endpoint.handle(request);
    }

    // ---- catalogue and prices

    /** The served area: the Kingdom, roughly. */
    private static boolean served(double lat, double lng) {
        return lat >= 16 && lat <= 32.5 && lng >= 34.5 && lng <= 56;
    }

    private Reply services(Call call) {
        double lat, lng;
        try {
            lat = Double.parseDouble(call.query.get("lat"));
            lng = Double.parseDouble(call.query.get("lng"));
        } catch (RuntimeException e) {
            return Reply.error(422, "lat and lng are required");
        }
        JsonArray data = new JsonArray();
        if (served(lat, lng)) for (ServiceEntry service : catalogue) data.add(serviceJson(service));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(200, reply);
    }

    private static JsonObject serviceJson(ServiceEntry service) {
        JsonObject json = new JsonObject();
        json.addProperty("id", service.id);
        json.addProperty("display_name_en", service.nameEn);
        json.addProperty("display_name_ar", service.nameAr);
        json.addProperty("in_app_description_en", service.nameEn + " wherever you are");
        json.addProperty("in_app_description_ar", service.nameAr);
        json.addProperty("original_icon", "");
        json.addProperty("transparent_icon", "");
        json.addProperty("cash_payment_method", true);
        json.addProperty("online_payment_method", true);
        json.addProperty("flow_id", service.flowId);
        json.addProperty("flow", service.flowId == 3 ? "between_city" : "rsa");
        json.addProperty("same_pickup_dropoff", service.samePickupDropOff);
        json.addProperty("can_redirect", false);
        json.addProperty("is_schedulable", service.schedulable);
        json.addProperty("auto_dispatch", service.autoDispatch);
        json.addProperty("fare_type", service.farePerKm > 0 ? "meter" : "fixed");
        json.addProperty("base_fare", service.baseFare);
        json.addProperty("fare_per_km", service.farePerKm);
        json.addProperty("fare_per_minute", 0);
        json.addProperty("currency_en", "SAR");
        json.addProperty("currency_ar", "ريال");
        JsonArray addOns = new JsonArray();
        for (Object[] addOn : service.addOns) {
            JsonObject a = new JsonObject();
            a.addProperty("id", (int) addOn[0]);
            a.addProperty("description_en", (String) addOn[1]);
            a.addProperty("description_ar", (String) addOn[2]);
            a.addProperty("fare", (double) addOn[3]);
            addOns.add(a);
        }
        json.add("visible_fare_addons", addOns);
        return json;
    }

    private ServiceEntry service(int id) {
        for (ServiceEntry service : catalogue) if (service.id == id) return service;
        return null;
    }

    /** The price before tax: the add-on's fare (or the base fare), plus the distance fare. */
    private static double price(ServiceEntry service, Object[] addOn, double km) {
        double fare = addOn != null ? (double) addOn[3] : service.baseFare;
        return fare + service.farePerKm * km;
    }

    private static double withVat(double amount) {
        return Math.round(amount * (1 + VAT) * 100) / 100.0;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double tripKm(double pickLat, double pickLng, double dropLat, double dropLng) {
        return (dropLat == 0 && dropLng == 0) ? 0 : km(pickLat, pickLng, dropLat, dropLng);
    }

    private Reply estimate(Call call) {
        JsonObject body = call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
        ServiceEntry service = service(intOf(body, "service_id"));
        if (service == null) return Reply.error(422, "Unknown service");
        Object[] addOn = service.addOn(intOf(body, "add_on_id"));
        double km = tripKm(doubleOf(body, "pick_up_lat"), doubleOf(body, "pick_up_lng"), doubleOf(body, "drop_off_lat"), doubleOf(body, "drop_off_lng"));
        double amount = price(service, addOn, km);
        JsonObject data = new JsonObject();
        data.addProperty("currency", "SAR");
        data.addProperty("discount_amount", 0);
        data.addProperty("total_amount_with_tax", withVat(amount));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(200, reply);
    }

    // ---- requests

    private Reply create(Call call, User user) {
        JsonObject body = call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
        ServiceEntry service = service(intOf(body, "service_id"));
        if (service == null) return Reply.error(422, "Unknown service");
        if (user.balance < 0) return Reply.error(402, "Please pay the amount you owe before asking for a service");
        double pickLat = doubleOf(body, "pick_up_lat"), pickLng = doubleOf(body, "pick_up_lng");
        if ((pickLat == 0 && pickLng == 0) || !served(pickLat, pickLng))
            return Reply.error(903, "We could not place your location");
        Object[] addOn = service.addOn(intOf(body, "add_on_id"));
        double km = tripKm(pickLat, pickLng, doubleOf(body, "drop_off_lat"), doubleOf(body, "drop_off_lng"));
        String policy = stringOf(body, "policy_id");
        if (policy != null && !policy.isEmpty() && km > MEMBERSHIP_COVERED_KM && !boolOf(body, "confirmed_without_membership")) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 422);
            error.addProperty("message", "The distance is beyond what your membership covers");
            error.addProperty("force_payment", true);
            return Reply.json(422, error);
        }
        ServiceRequest request;
        synchronized (this) {
            request = new ServiceRequest(nextRequestId++, user, service, body, service.autoDispatch ? "waiting_for_provider" : "pending");
        }
        request.price = withVat(price(service, addOn, km));
        // a request for a service that is dispatched automatically is offered to providers at once
        if (service.autoDispatch) request.dispatchedAt = request.createdAt;
        requests.put(request.id, request);
        backend.server().log("request " + request.id + " created: " + service.nameEn + ", " + request.status);
        changed(request);
        if (service.autoDispatch && automatic) dispatcher.schedule(() -> dispatch(request), 3, TimeUnit.SECONDS);
        JsonObject data = new JsonObject();
        data.add("service_request", json(request));
        if ("online_payment".equals(stringOf(body, "payment_option"))) {
            JsonObject pricing = new JsonObject();
            pricing.addProperty("total_amount_with_tax", request.price);
            data.add("pricing", pricing);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(201, reply);
    }

    private Reply history(Call call, User user) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<ServiceRequest> mine = requests.values().stream().filter(r -> r.user == user)
                .sorted(Comparator.comparingInt((ServiceRequest r) -> r.id).reversed()).collect(Collectors.toList());
        JsonArray data = new JsonArray();
        for (ServiceRequest request : mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", request.id);
            item.addProperty("status", request.status);
            item.addProperty("service_name", request.service.nameEn);
            item.addProperty("icon_url", "");
            item.addProperty("pick_up_location", near(request.number("pick_up_lat"), request.number("pick_up_lng")));
            item.addProperty("pick_up_lat", request.number("pick_up_lat"));
            item.addProperty("pick_up_lng", request.number("pick_up_lng"));
            item.addProperty("trip_map", "");
            item.addProperty("created_at", request.createdAt);
            JsonObject service = new JsonObject();
            service.addProperty("auto_dispatch", request.service.autoDispatch);
            item.add("service", service);
            data.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(200, reply);
    }

    private static boolean cancellable(ServiceRequest request) {
        return request.status.equals("pending") || request.status.startsWith("waiting_for_") && !request.status.equals("waiting_for_payment");
    }

    private Reply cancel(Call call, ServiceRequest request) {
        synchronized (request) {
            if (!cancellable(request))
                return Reply.error(422, "The request can no longer be cancelled");
            String reason = stringOf(call.body.getAsJsonObject(), "cancellation_reason");
            if (reason == null || reason.isEmpty()) return Reply.error(422, "A cancellation reason is required");
            request.status = "cancelled_by_user";
        }
        backend.server().log("request " + request.id + " cancelled: " + reason(call));
        changed(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", request.id);
        reply.addProperty("status", request.status);
        return Reply.json(200, reply);
    }

    private static String reason(Call call) {
        JsonObject body = call.body.getAsJsonObject();
        String custom = stringOf(body, "custom_cancel_reason");
        return stringOf(body, "cancellation_reason") + (custom == null || custom.isEmpty() ? "" : " (" + custom + ")");
    }

    private Reply callLog(Call call, ServiceRequest request) {
        if (request.providerPhone.isEmpty()) return Reply.error(422, "No provider has taken this request yet");
        request.calls.add(call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject());
        backend.server().log("request " + request.id + ": user calls the provider");
        return new Reply(200, "");
    }

    private Reply review(Call call, ServiceRequest request) {
        JsonObject body = call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
        int rating = intOf(body, "rating");
        if (!"completed".equals(request.status)) return Reply.error(422, "Only a completed request can be rated");
        if (request.review != null) return Reply.error(422, "This request has been rated already");
        if (rating < 1 || rating > 5) return Reply.error(422, "The rating must be from 1 to 5");
        request.review = body;
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Thank you");
        return Reply.json(200, reply);
    }

    /** The photo of an extra cost's invoice: a plain page with a band for each line billed. */
    private Reply invoice(int receiptId) {
        ServiceRequest request = requests.values().stream().filter(r -> r.receiptId == receiptId && r.billedExtraCost > 0).findFirst().orElse(null);
        if (request == null) return Reply.error(404, "No invoice");
        BufferedImage page = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = page.createGraphics();
        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, 120, 160);
        pen.setColor(Color.DARK_GRAY);
        for (int line = 0; line < 2; line++) pen.fillRect(10, 20 + line * 30, 100, 12);
        pen.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(page, "png", png);
        } catch (IOException e) {
            return Reply.error(500, "The invoice could not be drawn");
        }
        return Reply.png(png.toByteArray());
    }

    private Reply emailReceipt(Call call, ServiceRequest request) {
        JsonObject body = call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
        String email = stringOf(body, "email");
        if (request.receiptId == 0) return Reply.error(422, "This request has no receipt yet");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.error(422, "The e-mail address is not valid");
        request.receiptEmails.add(body);
        backend.server().log("receipt of request " + request.id + " sent to " + email);
        return new Reply(200, "");
    }

    /** The card gateway's token for paying the extra cost of one of the user's receipts. */
    private Reply payReceipt(Call call, User user) {
        String device = call.query.get("device_uuid");
        for (ServiceRequest request : requests.values()) {
            if (request.user != user || !String.valueOf(request.receiptId).equals(call.query.get("id"))) continue;
            if (!"waiting_for_payment".equals(request.status) || request.extraCost <= 0)
                return Reply.error(422, "Nothing is due on this receipt");
            if (device == null || device.isEmpty()) return Reply.error(422, "The device is not known");
            return cardPayment(backend.cardGateway, call, user, device, request.receiptId, request.extraCost, "RECEIPT-" + request.receiptId + "-" + System.nanoTime());
        }
        return Reply.error(404, "Receipt not found");
    }

    /** The card payment of an online request's price, asked for before the request goes on. */
    private Reply payUpfront(Call call, User user) {
        ServiceRequest request = requests.get(MembershipEndpoints.intOf(call.query.get("request_id"), 0));
        if (request == null || request.user != user) return Reply.error(404, "Request not found");
        String device = call.query.get("device_uuid");
        if (device == null || device.isEmpty()) return Reply.error(422, "The device is not known");
        return cardPayment(backend.cardGateway, call, user, device, request.id, request.price, "UPFRONT-" + request.id + "-" + System.nanoTime());
    }

    /** The card gateway's SDK token for this device and amount, to pay with the card SDK. */
    static Reply cardPayment(FortGatewayStub gateway, Call call, User user, String device, int id, double amount, String reference) {
        String token = gateway.issueSdkToken(device, String.valueOf(Math.round(amount * 100)), "SAR", reference);
        JsonObject mobileSdk = new JsonObject();
        mobileSdk.addProperty("id", id);
        mobileSdk.addProperty("command", "PURCHASE");
        mobileSdk.addProperty("owner_id", user.id);
        mobileSdk.addProperty("merchant_reference", reference);
        mobileSdk.addProperty("sdk_token", token);
        JsonObject payment = new JsonObject();
        payment.addProperty("currency", "SAR");
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount);
        data.add("mobileSdk", mobileSdk);
        data.add("payment", payment);
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.addProperty("payment_method", call.query.get("payment_method"));
        return Reply.json(200, json);
    }

    // ---- the provider side: what moves a request on

    private void dispatch(ServiceRequest request) {
        if (!automatic || !request.status.startsWith("waiting_for_provider")) return;
        double lat = request.number("pick_up_lat"), lng = request.number("pick_up_lng");
        acceptProvider(request.id, "Saad the provider", "966500000001", lat + 0.02, lng + 0.02);
        for (int step = 1; step <= 4; step++) {
            double f = 1 - step / 5.0;
            dispatcher.schedule(() -> moveProvider(request.id, lat + 0.02 * f, lng + 0.02 * f), 2L * step, TimeUnit.SECONDS);
        }
        dispatcher.schedule(() -> startService(request.id), 10, TimeUnit.SECONDS);
        dispatcher.schedule(() -> finish(request.id, 0), 14, TimeUnit.SECONDS);
    }

    /** A provider takes the request and sets off from where they are. */
    public void acceptProvider(int requestId, String name, String phone, double lat, double lng) {
        ServiceRequest request = requests.get(requestId);
        synchronized (request) {
            request.status = "en_route";
            request.providerName = name;
            request.providerPhone = phone;
            request.providerLat = lat;
            request.providerLng = lng;
        }
        changed(request);
        // the provider's app reports where they set off from
        moveProvider(requestId, lat, lng);
    }

    /** No provider took the request. */
    public void noProviderFound(int requestId) {
        ServiceRequest request = requests.get(requestId);
        request.status = "no_provider_found";
        changed(request);
    }

    /** The provider's new position, sent to the user's socket and the request's channel. */
    public void moveProvider(int requestId, double lat, double lng) {
        ServiceRequest request = requests.get(requestId);
        request.providerLat = lat;
        request.providerLng = lng;
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        realtime.broadcastToRoom(room(request.user), payload("provider_tracking", request, location));
        JsonObject channelData = new JsonObject();
        channelData.add("providerLocation", location);
        realtime.publish(channel(request), "provider.location", channelData.toString());
    }

    /** The provider has arrived and works on the vehicle. */
    public void startService(int requestId) {
        ServiceRequest request = requests.get(requestId);
        request.status = "in_service";
        changed(request);
    }

    /**
     * The provider is done: with an extra cost above 0 (parts, distance) the request waits for
     * that payment; else it is completed. Either way it gets its receipt.
     */
    public void finish(int requestId, double extraCost) {
        ServiceRequest request = requests.get(requestId);
        synchronized (this) {
            request.receiptId = nextReceiptId++;
        }
        request.extraCost = extraCost;
        request.billedExtraCost = extraCost;
        request.status = extraCost > 0 ? "waiting_for_payment" : "completed";
        changed(request);
    }

    /** Asks the user to rate a completed request: a "request_rating" notification. */
    public void askForRating(int requestId) {
        ServiceRequest request = requests.get(requestId);
        JsonObject content = new JsonObject();
        content.addProperty("id", request.id);
        content.addProperty("status", request.status);
        JsonObject payload = payload("request_rating", request, content);
        payload.addProperty("alert", "How was your " + request.service.nameEn + " service?");
        backend.push(request.user, payload);
        realtime.broadcastToRoom(room(request.user), payload);
    }

    /** Part of the receipt's extra cost was paid with points; paid in full, the request is completed. */
    public void receiptPaidWithPoints(int receiptId, double amount) {
        for (ServiceRequest request : requests.values())
            if (request.receiptId == receiptId && "waiting_for_payment".equals(request.status)) {
                request.extraCost = Math.max(0, request.extraCost - amount);
                if (request.extraCost == 0) request.status = "completed";
                changed(request);
            }
    }

    /** The receipt's extra cost was paid (by the payment gateway's callback). */
    public void receiptPaid(int receiptId) {
        for (ServiceRequest request : requests.values())
            if (request.receiptId == receiptId && "waiting_for_payment".equals(request.status)) {
                request.extraCost = 0;
                request.status = "completed";
                changed(request);
            }
    }

    /** The request with its latest state, as the app reads it; null when unknown. */
    public JsonObject request(int requestId) {
        ServiceRequest request = requests.get(requestId);
        return request == null ? null : json(request);
    }

    /** The review the user gave the request; null when none. */
    public JsonObject review(int requestId) {
        return requests.get(requestId).review;
    }

    /** The call logs of the request. */
    public List<JsonObject> calls(int requestId) {
        return requests.get(requestId).calls;
    }

    /** The e-mails the request's receipt was sent to. */
    public List<JsonObject> receiptEmails(int requestId) {
        return requests.get(requestId).receiptEmails;
    }

    /** The id of the receipt of the request (0 before it is finished). */
    public int receiptId(int requestId) {
        return requests.get(requestId).receiptId;
    }

    /** The id of the latest request of the user; 0 when none. */
    public int latestRequestId(User user) {
        return requests.values().stream().filter(r -> r.user == user).mapToInt(r -> r.id).max().orElse(0);
    }

    /**
     * Tells the app of the request's new status: the user's current request, a "request_updated"
     * notification to the user's room (also kept as the user's push notification) and a "status"
     * message on the request's channel.
     */
    private void changed(ServiceRequest request) {
        boolean open = !request.status.startsWith("cancelled") && !request.status.startsWith("no_provider") && !request.status.equals("completed");
        request.user.currentRequest = open ? data(request).getAsJsonObject("data") : null;
        JsonObject content = new JsonObject();
        content.addProperty("id", request.id);
        content.addProperty("status", request.status);
        JsonObject payload = payload("request_updated", request, content);
        backend.push(request.user, payload);
        realtime.broadcastToRoom(room(request.user), payload);
        JsonObject channelData = new JsonObject();
        channelData.addProperty("status", request.status);
        realtime.publish(channel(request), "status", channelData.toString());
    }

    private static JsonObject payload(String type, ServiceRequest request, JsonObject content) {
        JsonObject payload = new JsonObject();
        payload.addProperty("nuid", type + "-" + request.id + "-" + System.nanoTime());
        payload.addProperty("title", request.service.nameEn);
        payload.addProperty("alert", "Request #" + request.id + ": " + (content.has("status") ? content.get("status").getAsString().replace('_', ' ') : "on the way"));
        payload.addProperty("notification_type", type);
        payload.add("payload", content);
        return payload;
    }

    static String room(User user) {
        return "user_" + user.id;
    }

    static String channel(ServiceRequest request) {
        return "private:service-request." + request.id;
    }

    private JsonObject data(ServiceRequest request) {
        JsonObject data = new JsonObject();
        data.add("service_request", json(request));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject json(ServiceRequest request) {
        JsonObject json = new JsonObject();
        json.addProperty("id", request.id);
        json.addProperty("status", request.status);
        json.addProperty("created_at", request.createdAt);
        json.addProperty("dispatched_at", request.dispatchedAt);
        json.addProperty("pick_up_lat", request.number("pick_up_lat"));
        json.addProperty("pick_up_lng", request.number("pick_up_lng"));
        json.addProperty("drop_off_lat", request.number("drop_off_lat"));
        json.addProperty("drop_off_lng", request.number("drop_off_lng"));
        json.addProperty("pick_up_location", near(request.number("pick_up_lat"), request.number("pick_up_lng")));
        if (request.number("drop_off_lat") != 0)
            json.addProperty("drop_off_location_en", near(request.number("drop_off_lat"), request.number("drop_off_lng")));
        JsonObject user = new JsonObject();
        user.addProperty("full_name", (request.user.firstName + " " + request.user.lastName).trim());
        json.add("user", user);
        json.addProperty("service_provider_name", request.providerName);
        json.addProperty("service_provider_phone_number", request.providerPhone);
        json.addProperty("service_name", request.service.nameEn);
        json.add("service", serviceJson(request.service));
        json.addProperty("service_type_name", request.service.nameEn);
        json.addProperty("trip_map", "");
        json.addProperty("currency_ar", "ريال");
        json.addProperty("is_cancellable", cancellable(request));
        json.addProperty("pick_up_time", stringOf(request.input, "pick_up_time"));
        if (request.providerLat != 0) {
            json.addProperty("provider_lat", request.providerLat);
            json.addProperty("provider_lng", request.providerLng);
        }
        if (request.status.equals("en_route") && request.providerLat != 0) {
            double km = km(request.providerLat, request.providerLng, request.number("pick_up_lat"), request.number("pick_up_lng"));
            json.addProperty("duration", minutes(km) + " mins");
        }
        if (request.receiptId != 0) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("id", request.receiptId);
            receipt.addProperty("total", request.price + request.extraCost);
            receipt.addProperty("currency", "SAR");
            receipt.addProperty("commission", 0);
            receipt.addProperty("commission_type", "fixed");
            receipt.addProperty("extra_cost_amount", request.extraCost);
            receipt.add("payment_methods", backend.userJson(request.user, null).get("supported_payment_methods"));
            json.add("receipt", receipt);
            JsonArray orders = new JsonArray();
            Object[] addOn = request.service.addOn(intOf(request.input, "add_on_id"));
            JsonObject order = new JsonObject();
            order.addProperty("fare_add_on_id", addOn == null ? 0 : (int) addOn[0]);
            order.addProperty("description_en", addOn == null ? request.service.nameEn : (String) addOn[1]);
            order.addProperty("description_ar", addOn == null ? request.service.nameAr : (String) addOn[2]);
            order.addProperty("fare", request.price);
            orders.add(order);
            if (request.billedExtraCost > 0) {
                JsonObject extra = new JsonObject();
                extra.addProperty("fare_add_on_id", 0);
                extra.addProperty("description_en", "Extra cost");
                extra.addProperty("description_ar", "تكلفة إضافية");
                extra.addProperty("fare", request.billedExtraCost);
                JsonObject image = new JsonObject();
                image.addProperty("s3_url", backend.baseUrl() + "invoices/" + request.receiptId + ".png");
                extra.add("image", image);
                orders.add(extra);
            }
            json.add("fare_add_on_orders", orders);
        }
        if (request.review != null) json.add("provider_review", request.review);
        return json;
    }

    /** Minutes to drive the distance at 40 km/h in town, at least 1. */
    private static long minutes(double km) {
        return Math.max(1, Math.round(km / 40 * 60));
    }

    // ---- cities, places, ETA

    private Reply cities(Call call, boolean betweenCities) {
        String q = call.query.getOrDefault("q", "").toLowerCase(Locale.ENGLISH);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Object[]> matching = cities.stream()
                .filter(c -> !betweenCities || (boolean) c[4])
                .filter(c -> ((String) c[1]).toLowerCase(Locale.ENGLISH).contains(q))
                .collect(Collectors.toList());
        JsonArray list = new JsonArray();
        for (Object[] city : matching.subList(Math.min(matching.size(), (page - 1) * 5), Math.min(matching.size(), page * 5)))
            list.add(cityJson(city));
        return Reply.json(200, list);
    }

    /** A point named by the closest city: "Near Riyadh". */
    private String near(double lat, double lng) {
        Object[] closest = cities.stream().min(Comparator.comparingDouble(c -> km(lat, lng, (double) c[2], (double) c[3]))).get();
        return "Near " + closest[1];
    }

    private static JsonObject cityJson(Object[] city) {
        JsonObject json = new JsonObject();
        json.addProperty("id", (int) city[0]);
        json.addProperty("name", (String) city[1]);
        json.addProperty("lat", (double) city[2]);
        json.addProperty("lng", (double) city[3]);
        return json;
    }

    private Object[] city(String id) {
        for (Object[] city : cities) if (String.valueOf(city[0]).equals(id)) return city;
        return null;
    }

    private Reply quote(Call call) {
        ServiceEntry service;
        try {
            service = service(Integer.parseInt(call.query.get("service_id")));
        } catch (RuntimeException e) {
            service = null;
        }
        Object[] from = city(call.query.get("pick_up_city_id")), to = city(call.query.get("drop_off_city_id"));
        if (service == null || from == null || to == null || !(boolean) from[4] || !(boolean) to[4])
            return Reply.error(422, "Choose two cities that the service connects");
        if (from == to) return Reply.error(422, "The two cities must differ");
        double km = km((double) from[2], (double) from[3], (double) to[2], (double) to[3]);
        double price = withVat(service.baseFare + service.farePerKm * km);
        JsonObject quote = new JsonObject();
        quote.addProperty("price", price);
        quote.addProperty("currency", "SAR");
        quote.addProperty("localized_price", String.format(Locale.ENGLISH, "%.2f SAR", price));
        quote.addProperty("message", String.format(Locale.ENGLISH, "%s to %s, %d km", from[1], to[1], Math.round(km)));
        return Reply.json(200, quote);
    }

    private Reply places(Call call) {
        String input = call.query.getOrDefault("input", "").toLowerCase(Locale.ENGLISH).trim();
        JsonArray predictions = new JsonArray();
        if (!input.isEmpty()) for (Object[] place : places) {
            if (!((String) place[1]).toLowerCase(Locale.ENGLISH).contains(input)) continue;
            JsonObject prediction = new JsonObject();
            prediction.addProperty("place_id", (String) place[0]);
            prediction.addProperty("description", (String) place[1]);
            predictions.add(prediction);
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        return Reply.json(200, reply);
    }

    private Reply placeDetails(Call call) {
        for (Object[] place : places) {
            if (!place[0].equals(call.query.get("place_id"))) continue;
            JsonObject location = new JsonObject();
            location.addProperty("lat", (double) place[2]);
            location.addProperty("lng", (double) place[3]);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.add("geometry", geometry);
            result.addProperty("formatted_address", (String) place[1]);
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return Reply.json(200, reply);
        }
        return Reply.error(404, "Place not found");
    }

    private Reply eta(Call call) {
        double[] points = new double[4];
        String[] names = {"origin_lat", "origin_lng", "dest_lat", "dest_lng"};
        for (int i = 0; i < 4; i++) {
            try {
                points[i] = Double.parseDouble(call.query.get(names[i]));
            } catch (RuntimeException e) {
                return Reply.error(422, names[i] + " is required");
            }
        }
        long minutes = minutes(km(points[0], points[1], points[2], points[3]));
        JsonObject duration = new JsonObject();
        duration.addProperty("text", minutes + " mins");
        duration.addProperty("value", minutes * 60);
        JsonObject element = new JsonObject();
        element.add("duration", duration);
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject row = new JsonObject();
        row.add("elements", elements);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        return Reply.json(200, reply);
    }

    // ---- helpers

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(3)).format(SERVER_TIME);
    }

    static String stringOf(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value instanceof JsonNull ? null : value.getAsString();
    }

    private static int intOf(JsonObject body, String field) {
        try {
            String value = stringOf(body, field);
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double doubleOf(JsonObject body, String field) {
        try {
            String value = stringOf(body, field);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean boolOf(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
