/*
 * Turns Gson JSON trees from the server into the app's model objects: a single service request
 * with its receipt and pricing, a price estimate, a list of order summaries, payment gateway
 * parameters and the catalogue of services with their add-ons or sub-services. Each public method
 * takes the whole response object, looks into its "data" member and returns a filled model. When
 * the envelope is missing or has the wrong shape, it returns an empty model, never null. Most
 * reads go through the private safe helpers, which turn missing keys, JSON nulls and values Gson
 * can't convert into the caller's default; a few reads call Gson directly and can throw instead.
 * Locale-dependent text is chosen from the JVM's default locale at call time, and the class keeps
 * no state, so the methods may be called in any order.
 */
package com.selrino.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrino.data.models.addons.AddOns;
import com.selrino.data.models.membership.SupportedPaymentMethods;
import com.selrino.data.models.meter.Meter;
import com.selrino.data.models.receipt.Receipt;
import com.selrino.data.models.receipt.ReceiptElement;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.PaymentDetails;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.request.ReviewRequest;
import com.selrino.data.models.service.PaymentMethods;
import com.selrino.data.models.service.Service;
import com.selrino.data.models.subscriptions.LannotixResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ResponseMapper {

    /**
     * Builds one Request from a response whose "data" holds either a "service_request" object or
     * the request fields directly; "pricing" is still read from "data" in both shapes. A null
     * response, or one whose "data" is absent or not an object, gives a bare Request.
     */
    public static Request createRequestMapping(JsonObject jsonObject) {
        Request request = new Request();

        if (jsonObject == null || !jsonObject.has("data")
                || !jsonObject.get("data").isJsonObject()) {
            return request;
        }

        // Decided once per call from the default locale; only the receipt add-on descriptions and
        // the payment message depend on it, while the service name, currency and receipt amounts
        // read the Arabic or English keys fixed in code.
        boolean isArabic = Locale.getDefault().getLanguage().equals("ar");
        JsonObject top = jsonObject.getAsJsonObject("data");

        // A payload without the wrapper is read as the request itself, so the same key lookups
        // below work for both shapes.
        JsonObject serviceRequest = (top.has("service_request")
                && top.get("service_request").isJsonObject())
                ? top.getAsJsonObject("service_request") : top;

        // Basic fields
        request.setId(safeInt(serviceRequest, "id", 0));

        // Status — "in_service" is reported as "en_route"
        String stateVal = safeString(serviceRequest, "state",
                safeString(serviceRequest, "status", ""));
        // The match ignores case, so "IN_SERVICE" also becomes "en_route".
        if (stateVal != null && stateVal.equalsIgnoreCase("in_service")) {
            stateVal = "en_route";
        }
        request.setStatus(stateVal);
        request.setCreatedAt(safeString(serviceRequest, "created_at", ""));
        request.setDispatchedAt(safeString(serviceRequest, "dispatched_at", ""));

        // Cancellable while the request is still "initial"
        request.setCancellable("initial".equals(request.getStatus()));

        request.setLocalizedStatus(null);

        // Coordinates
        request.setPickupLat(safeDouble(serviceRequest, "pick_up_lat", 0));
        request.setPickupLng(safeDouble(serviceRequest, "pick_up_lng", 0));
        request.setDropOffLat(safeDouble(serviceRequest, "drop_off_lat", 0));
        request.setDropOffLng(safeDouble(serviceRequest, "drop_off_lng", 0));

        // Addresses
        String pickupLoc = safeString(serviceRequest, "pick_up_location", "");
        // Falls back to the English key only when the plain key gives an empty string, and stores
        // null rather than "" when both are empty, e.g. {"pick_up_location_en":"Gate 3"} yields
        // "Gate 3" and {} yields null.
        if (pickupLoc.isEmpty()) {
            pickupLoc = safeString(serviceRequest, "pick_up_location_en", "");
        }
        request.setPickupLocation(pickupLoc.isEmpty() ? null : pickupLoc);
        // Only the English key is read here, and its absence leaves null, matching the pickup
        // rule's empty case.
        request.setDropOffLocation(safeString(serviceRequest, "drop_off_location_en", null));

        // User name
        if (serviceRequest.has("user") && serviceRequest.get("user").isJsonObject()) {
            // Without a user object this setter isn't called and the Request keeps whatever its
            // constructor gives.
            request.setUser_name(safeString(serviceRequest.getAsJsonObject("user"), "full_name", ""));
        }

        // Provider
        request.setProviderName(safeString(serviceRequest, "service_provider_name", ""));
        request.setPhoneNumber(safeString(serviceRequest, "service_provider_phone_number", ""));
        request.setProviderLastLat(safeDouble(serviceRequest, "provider_lat", 0));
        request.setProviderLastLng(safeDouble(serviceRequest, "provider_lng", 0));

        // Service
        request.setServiceName(safeString(serviceRequest, "service_name",
                serviceRequest.has("service") && serviceRequest.get("service").isJsonObject()
                        ? safeString(serviceRequest.getAsJsonObject("service"), "display_name_en", "")
                        : ""));

        // Service object
        if (serviceRequest.has("service") && serviceRequest.get("service").isJsonObject()) {
            // This copy of the service takes its name and currency from the Arabic keys whatever
            // the locale.
            JsonObject so = serviceRequest.getAsJsonObject("service");
            Service svc = new Service();
            svc.setCurrency(safeString(so, "currency_ar", ""));
            svc.setName(safeString(so, "display_name_ar", ""));
            svc.setIconUrl(safeString(so, "original_icon", ""));
            svc.setSelectedIconUrl(safeString(so, "transparent_icon", ""));
            svc.setFareType(safeString(so, "fare_type", ""));
            svc.setFlow(safeString(so, "flow", ""));
            svc.setAutoDispatch(safeBool(so, "auto_dispatch", false));
            Meter m = new Meter();
            // A Meter is attached when at least one of base_fare, fare_per_km or fare_per_minute
            // is present and not JSON null; absent fields keep the Meter's own defaults, e.g. only
            // fare_per_km 2 gives a Meter with perKm 2. These reads call getAsDouble directly, so
            // a non-numeric string throws NumberFormatException out of the method instead of
            // falling back.
            boolean hasFare = false;
            if (so.has("base_fare") && !so.get("base_fare").isJsonNull()) {
                m.setBase(so.get("base_fare").getAsDouble());
                hasFare = true;
            }
            if (so.has("fare_per_km") && !so.get("fare_per_km").isJsonNull()) {
                m.setPerKm(so.get("fare_per_km").getAsDouble());
                hasFare = true;
            }
            // The per-minute branch attaches the meter by itself; otherwise hasFare decides, so
            // any one of the three fares is enough.
            if (so.has("fare_per_minute") && !so.get("fare_per_minute").isJsonNull()) {
                m.setPerMinute(so.get("fare_per_minute").getAsDouble());
                svc.setMeter(m);
            } else if (hasFare) {
                svc.setMeter(m);
            }
            request.setService(svc);
        }

        // Request type
        request.setRequestType(safeString(serviceRequest, "service_type_name", ""));

        // Trip URL
        request.setTripMapUrl(safeString(serviceRequest, "trip_map", ""));

        // ETA
        request.setEta(safeString(serviceRequest, "duration", ""));

        // Cancel status
        request.setCancellable(safeBool(serviceRequest, "is_cancellable",
                "initial".equals(request.getStatus())));

        // Intercity
        request.setBetweenCity(null);
        request.setBetweenCityPickUpTime(safeString(serviceRequest, "pick_up_time", ""));

        // Receipt
        if (serviceRequest.has("receipt") && serviceRequest.get("receipt").isJsonObject()) {
            JsonObject r = serviceRequest.getAsJsonObject("receipt");
            Receipt receipt = new Receipt();
            receipt.setId(safeInt(r, "id", 0));
            receipt.setCommission(safeFloat(r, "commission", 0f));
            // total is read as a double and narrowed to float, while commission goes through
            // safeFloat; both give 0 when missing.
            receipt.setTotal((float) safeDouble(r, "total", 0));
            receipt.setCurrency(safeString(r, "currency", ""));
            receipt.setFareType(safeString(r, "commission_type", ""));

            ArrayList<AddOns> addOnsList = new ArrayList<>();
            // Each element of fare_add_on_orders must be an object, since getAsJsonObject throws
            // on anything else; the add-on id also reads getAsInt without the safe helper.
            if (serviceRequest.has("fare_add_on_orders") && serviceRequest.get("fare_add_on_orders").isJsonArray()) {
                JsonArray addonsArray = serviceRequest.getAsJsonObject().getAsJsonArray("fare_add_on_orders");
                String imageUrl = null;
                for (JsonElement ae : addonsArray) {
                    JsonObject addonObj = ae.getAsJsonObject();
                    AddOns addOns = new AddOns();
                    addOns.setId(addonObj.has("fare_add_on_id") && !addonObj.get("fare_add_on_id").isJsonNull()
                            ? addonObj.get("fare_add_on_id").getAsInt() : 0);

                    // The description key follows the locale, and a missing or null description
                    // becomes an empty string.
                    String descKey = isArabic ? "description_ar" : "description_en";
                    addOns.setDescription(addonObj.has(descKey) && !addonObj.get(descKey).isJsonNull()
                            ? addonObj.get(descKey).getAsString() : "");

                    float fare = addonObj.has("fare") && !addonObj.get("fare").isJsonNull()
                            ? (float) addonObj.get("fare").getAsDouble() : 0f;
                    addOns.setFare(fare);

                    addOnsList.add(addOns);

                    // The first add-on image becomes the additional cost invoice
                    if (imageUrl == null && addonObj.has("image") && addonObj.get("image").isJsonObject()) {
                        JsonObject imgObj = addonObj.getAsJsonObject("image");
                        // s3_url must be a non-null primitive; an add-on whose image lacks it
                        // doesn't end the search, so a later add-on's image can still be chosen.
                        if (imgObj.has("s3_url") && !imgObj.get("s3_url").isJsonNull() && imgObj.get("s3_url").isJsonPrimitive()) {
                            imageUrl = imgObj.get("s3_url").getAsString();
                            receipt.setAdditionalCostInvoiceUrl(imageUrl);
                        }
                    }
                }
            }
            receipt.setAddOns(addOnsList);

            // Build elements list from add-on orders — one row per add-on
            ArrayList<ReceiptElement> elements = new ArrayList<>();
            // The array is walked a second time under the same object-only rule, so the element
            // rows line up one-to-one with the AddOns list above.
            if (serviceRequest.has("fare_add_on_orders") && serviceRequest.get("fare_add_on_orders").isJsonArray()) {
                JsonArray addonsArray = serviceRequest.getAsJsonObject().getAsJsonArray("fare_add_on_orders");
                for (JsonElement ae : addonsArray) {
                    JsonObject addonObj = ae.getAsJsonObject();
                    ReceiptElement el = new ReceiptElement();
                    String descKey = isArabic ? "description_ar" : "description_en";
                    String desc = addonObj.has(descKey) && !addonObj.get(descKey).isJsonNull()
                            ? addonObj.get(descKey).getAsString() : "";
                    float addonFare = addonObj.has("fare") && !addonObj.get("fare").isJsonNull()
                            ? (float) addonObj.get("fare").getAsDouble() : 0f;
                    el.setName(desc);
                    el.setInfo(desc);
                    // The amount is the float fare joined straight to the request's currency_ar
                    // with no space: a fare of 10 and currency "C" give "10.0C"; when the request
                    // has no currency_ar only "10.0" remains.
                    el.setAmount(addonFare + safeString(serviceRequest, "currency_ar", ""));
                    el.setTextColor("#000000");
                    el.setFontStyle(false);
                    elements.add(el);
                }
            }
            receipt.setElements(elements);

            // The receipt meter is always a fresh empty Meter, and the amount still due comes from
            // extra_cost_amount, 0 when missing.
            receipt.setMeter(new Meter());
            receipt.setTotalDueAmount(safeDouble(r, "extra_cost_amount", 0));

            // The methods the server offers for the receipt, when it names them.
            SupportedPaymentMethods methods = r.has("payment_methods") && r.get("payment_methods").isJsonObject()
                    ? new Gson().fromJson(r.get("payment_methods"), SupportedPaymentMethods.class) : new SupportedPaymentMethods();
            // Online payment is switched on after either branch, so it is TRUE whatever the
            // server's payment_methods held.
            methods.setOnlinePayment(Boolean.TRUE);
            receipt.setPaymentMethods(methods);

            request.setReceipt(receipt);
        }

        // The user's earlier review of the provider, which locks the rating card
        if (serviceRequest.has("provider_review") && serviceRequest.get("provider_review").isJsonObject()) {
            // Gson fills ReviewRequest by field mapping; when the key is absent or not an object
            // the review is left unset.
            request.setProviderReview(new Gson().fromJson(serviceRequest.get("provider_review"), ReviewRequest.class));
        }

        // Pricing (from top.pricing → PaymentDetails)
        if (top.has("pricing") && top.get("pricing").isJsonObject()) {
            // pricing is read from the data object even when the request sits under
            // service_request.
            JsonObject pricing = top.getAsJsonObject("pricing");
            double totalAmount = safeDouble(pricing, "total_amount_with_tax", 0);
            // The currency comes from the nested service's currency_ar, not from pricing, and is
            // empty without a service object.
            String currency = (serviceRequest.has("service") && serviceRequest.get("service").isJsonObject())
                    ? safeString(serviceRequest.getAsJsonObject("service"), "currency_ar", "") : "";
            
            PaymentDetails pd = new PaymentDetails();
            pd.setAmount(totalAmount);
            pd.setCurrency(currency);
            pd.setPayUpfront(true);
            // The message joins a locale prefix, the double as Java prints it and the currency,
            // e.g. 25 with currency "C" in English gives "Total Amount: 25.0 C".
            pd.setMessage((isArabic ? "المبلغ الإجمالي: " : "Total Amount: ") + totalAmount + " " + currency);
            request.setPaymentDetails(pd);
        } else {
            PaymentDetails pd = new PaymentDetails();
            pd.setAmount(0.0);
            pd.setCurrency("");
            pd.setPayUpfront(true);
            pd.setMessage("");
            request.setPaymentDetails(pd);
        }

        return request;
    }

    /**
     * Reads the price estimate from "data". A missing or non-object data becomes an empty object,
     * so every field takes its default instead of the method returning early.
     */
    public static EstimationResponse estimationResponse(JsonObject jsonObject) {
        EstimationResponse estimationResponse = new EstimationResponse();
        if (jsonObject == null) return estimationResponse;
        
        JsonObject data = jsonObject.has("data") && jsonObject.get("data").isJsonObject() 
            ? jsonObject.getAsJsonObject("data") : new JsonObject();
        
        estimationResponse.setCurrency(safeString(data, "currency", ""));
        estimationResponse.setDiscount((float) safeDouble(data, "discount_amount", 0.0));
        // The double is printed and parsed back as a float, e.g. 12.5 becomes "12.5" and then
        // 12.5f; an absent total gives "0.0" and so 0.
        estimationResponse.setMaximumWithRatio(Float.parseFloat(String.valueOf(safeDouble(data, "total_amount_with_tax", 0.0))));
        // The same total is kept as its raw JSON text, "" when missing, so a numeric 12.5 stays
        // "12.5" with no rounding or currency added.
        estimationResponse.setMaximumWithVatAfterDiscount(safeString(data, "total_amount_with_tax", ""));
        return estimationResponse;
    }

    /**
     * Maps a list of order summaries. Each Request carries only the summary fields copied below,
     * and a null argument gives an empty list.
     */
    public static List<Request> getListOfOrders(JsonObject jsonObj) {
        List<Request> requests = new ArrayList<>();
        if (jsonObj == null || jsonObj.isJsonNull()) {
            return requests;
        }

        JsonArray itemsArray = new JsonArray();
        if (jsonObj.isJsonArray()) {
            JsonArray arr = jsonObj.getAsJsonArray();
            if (arr.size() > 0 && arr.get(0).isJsonObject() && arr.get(0).getAsJsonObject().has("data") && arr.get(0).getAsJsonObject().get("data").isJsonArray()) {
                itemsArray = arr.get(0).getAsJsonObject().getAsJsonArray("data");
            } else {
                itemsArray = arr;
            }
        } else if (jsonObj.isJsonObject()) {
            // An object whose data is an array supplies the items; any other object is treated as
            // a single order, e.g. {"id":7} yields one Request with id 7.
            JsonObject job = jsonObj.getAsJsonObject();
            if (job.has("data") && job.get("data").isJsonArray()) {
                itemsArray = job.getAsJsonArray("data");
            } else {
                itemsArray.add(job);
            }
        }

        for (JsonElement element : itemsArray) {
            // Non-object entries such as numbers or nulls inside the array are skipped, not mapped
            // to empty requests.
            if (!element.isJsonObject()) continue;
            JsonObject json = element.getAsJsonObject();
            Request request = new Request();
            request.setId(safeInt(json, "id", 0));
            request.setPickupLat(safeDouble(json, "pick_up_lat", 0));
            request.setPickupLng(safeDouble(json, "pick_up_lng", 0));
            request.setStatus(safeString(json, "status", ""));
            request.setServiceName(safeString(json, "service_name", ""));
            request.setIconUrl(safeString(json, "icon_url", ""));
            request.setPickupLocation(safeString(json, "pick_up_location", ""));
            // The raw status also fills localizedStatus; no translation happens here.
            request.setLocalizedStatus(safeString(json, "status", ""));
            request.setTripMapUrl(safeString(json, "trip_map", ""));
            request.setCreatedAt(safeString(json, "created_at", ""));
            // The list tells a request that was not dispatched automatically by its service.
            if (json.has("service") && json.get("service").isJsonObject()) {
                Service service = new Service();
                service.setAutoDispatch(safeBool(json.getAsJsonObject("service"), "auto_dispatch", false));
                request.setService(service);
            }
            requests.add(request);
        }
        return requests;
    }

    /**
     * Builds payment gateway parameters. Most fields look first in data.mobileSdk and then at the
     * top level of the response. Each setter runs only when a non-null value is found, so a field
     * found in neither place keeps the LannotixResponse default.
     */
    public static LannotixResponse lannotixResponse(JsonObject jsonObject) {
        LannotixResponse response = new LannotixResponse();
        // A response without a data key returns the bare response; a data that isn't an object is
        // replaced below by an empty one, which sends every lookup to the top-level fallbacks.
        if (jsonObject == null || !jsonObject.has("data")) return response;

        JsonObject data = jsonObject.has("data") && jsonObject.get("data").isJsonObject() 
            ? jsonObject.getAsJsonObject("data") : new JsonObject();
        
        JsonObject mobileSdk = data.has("mobileSdk") && data.get("mobileSdk").isJsonObject() 
            ? data.getAsJsonObject("mobileSdk") : new JsonObject();

        JsonObject payment = data.has("payment") && data.get("payment").isJsonObject() 
            ? data.getAsJsonObject("payment") : new JsonObject();

        if (mobileSdk.has("id") && !mobileSdk.get("id").isJsonNull()) {
            response.setId(safeInt(mobileSdk, "id", 0));
        }
        // command defaults to "PURCHASE" when mobileSdk has none.
        response.setCommand(safeString(mobileSdk, "command", "PURCHASE"));

        // An owner id sets both the user id and a derived customer email; the top-level user_id is
        // used only without it and sets no email.
        if (mobileSdk.has("owner_id") && !mobileSdk.get("owner_id").isJsonNull()) {
            int ownerId = safeInt(mobileSdk, "owner_id", 0);
            response.setUserId(ownerId);
            response.setCustomerEmail(ownerId + "@mail.example");
        } else if (jsonObject.has("user_id") && !jsonObject.get("user_id").isJsonNull()) {
            response.setUserId(safeInt(jsonObject, "user_id", 0));
        }

        // isoTotal is the amount in hundredths, rounded half up: 0.125 gives 12.5 and rounds to
        // 13. Math.round returns a long, so totals above 21,474,836.47 wrap when cast to int. A
        // mobileSdk amount further down overwrites both values.
        if (data.has("amount") && !data.get("amount").isJsonNull()) {
            double total = safeDouble(data, "amount", 0.0);
            response.setTotal(total);
            response.setIsoTotal((int) Math.round(total * 100.0));
        }

        // The language sent to the gateway is fixed to Arabic regardless of the device locale.
        response.setLanguage("ar");

        if (jsonObject.has("phone_number") && !jsonObject.get("phone_number").isJsonNull()) {
            response.setPhoneNumber(safeString(jsonObject, "phone_number", ""));
        }

        if (mobileSdk.has("merchant_reference") && !mobileSdk.get("merchant_reference").isJsonNull()) {
            response.setMerchantReference(safeString(mobileSdk, "merchant_reference", ""));
        } else if (jsonObject.has("merchant_reference") && !jsonObject.get("merchant_reference").isJsonNull()) {
            response.setMerchantReference(safeString(jsonObject, "merchant_reference", ""));
        }

        // If it is NGenius gateway, map its links to response's merchant extra fields
        String gatewayAuthUrl = safeString(data, "gatewayAuthorizationUrl", "");
        String payPageUrl = safeString(data, "payPageUrl", "");
        // Both URLs must be non-empty to take this branch; with only one of them the response goes
        // through the else branch, token and extras included.
        if (!gatewayAuthUrl.isEmpty() && !payPageUrl.isEmpty()) {
            response.setSdkToken(data.toString()); // Whole data block is passed as the sdk token
            response.setMerchantExtra1(gatewayAuthUrl);
            response.setMerchantExtra2(payPageUrl);
            response.setPaymentMethod("ngenius");
        } else {
            // Outside the URL branch, the token and both extras each prefer mobileSdk over the top
            // level, while payment_method is read only from the top level.
            if (mobileSdk.has("sdk_token") && !mobileSdk.get("sdk_token").isJsonNull()) {
                response.setSdkToken(safeString(mobileSdk, "sdk_token", ""));
            } else if (jsonObject.has("sdk_token") && !jsonObject.get("sdk_token").isJsonNull()) {
                response.setSdkToken(safeString(jsonObject, "sdk_token", ""));
            }

            if (mobileSdk.has("merchant_extra1") && !mobileSdk.get("merchant_extra1").isJsonNull()) {
                response.setMerchantExtra1(safeString(mobileSdk, "merchant_extra1", ""));
            } else if (jsonObject.has("merchant_extra1") && !jsonObject.get("merchant_extra1").isJsonNull()) {
                response.setMerchantExtra1(safeString(jsonObject, "merchant_extra1", ""));
            }

            if (mobileSdk.has("merchant_extra2") && !mobileSdk.get("merchant_extra2").isJsonNull()) {
                response.setMerchantExtra2(safeString(mobileSdk, "merchant_extra2", ""));
            } else if (jsonObject.has("merchant_extra2") && !jsonObject.get("merchant_extra2").isJsonNull()) {
                response.setMerchantExtra2(safeString(jsonObject, "merchant_extra2", ""));
            }

            if (jsonObject.has("payment_method") && !jsonObject.get("payment_method").isJsonNull()) {
                response.setPaymentMethod(safeString(jsonObject, "payment_method", ""));
            }
        }

        // eci and settlement_reference are read only from the top level of the response.
        if (jsonObject.has("eci") && !jsonObject.get("eci").isJsonNull()) {
            response.setEci(safeString(jsonObject, "eci", ""));
        }

        if (jsonObject.has("settlement_reference") && !jsonObject.get("settlement_reference").isJsonNull()) {
            response.setSettlementReference(safeString(jsonObject, "settlement_reference", ""));
        }

        if (mobileSdk.has("merchant_extra") && !mobileSdk.get("merchant_extra").isJsonNull()) {
            response.setMerchantExtra(safeString(mobileSdk, "merchant_extra", ""));
        } else if (jsonObject.has("merchant_extra") && !jsonObject.get("merchant_extra").isJsonNull()) {
            response.setMerchantExtra(safeString(jsonObject, "merchant_extra", ""));
        }

        // currency and isoCurrency receive the same string, from data.payment first and the top
        // level second.
        if (payment.has("currency") && !payment.get("currency").isJsonNull()) {
            response.setCurrency(safeString(payment, "currency", ""));
            response.setIsoCurrency(safeString(payment, "currency", ""));
        } else if (jsonObject.has("currency") && !jsonObject.get("currency").isJsonNull()) {
            response.setCurrency(safeString(jsonObject, "currency", ""));
            response.setIsoCurrency(safeString(jsonObject, "currency", ""));
        }

        // remember_me is stored as text; a JSON true becomes "true".
        if (jsonObject.has("remember_me") && !jsonObject.get("remember_me").isJsonNull()) {
            response.setRememberMe(safeString(jsonObject, "remember_me", ""));
        }

        // Runs last, so a mobileSdk amount replaces any total taken from data.amount above, using
        // the same hundredths rounding.
        if (mobileSdk.has("amount") && !mobileSdk.get("amount").isJsonNull()) {
            double amt = safeDouble(mobileSdk, "amount", 0.0);
            response.setIsoTotal((int) Math.round(amt * 100.0));
            response.setTotal(amt);
        }

        return response;
    }

    /**
     * Returns def when obj is null, the key is absent or JSON null, or Gson can't convert the
     * value. A JSON string goes through Boolean.parseBoolean, so "yes" gives false, not def.
     */
    private static boolean safeBool(JsonObject obj, String key, boolean def) {
        if (obj != null && obj.has(key) && !obj.get(key).isJsonNull()) {
            try {
                return obj.get(key).getAsBoolean();
            } catch (Exception ignored) {}
        }
        return def;
    }

    /**
     * Same fallbacks as safeBool; a numeric string such as "3.5" parses to 3.5, while "abc" or a
     * nested object gives def.
     */
    private static double safeDouble(JsonObject obj, String key, double def) {
        if (obj != null && obj.has(key) && !obj.get(key).isJsonNull()) {
            try {
                return obj.get(key).getAsDouble();
            } catch (Exception ignored) {}
        }
        return def;
    }

    /**
     * Short form whose default is 0f.
     */
    private static float safeFloat(JsonObject obj, String key) {
        return safeFloat(obj, key, 0f);
    }

    private static float safeFloat(JsonObject obj, String key, float def) {
        if (obj != null && obj.has(key) && !obj.get(key).isJsonNull()) {
            try {
                return obj.get(key).getAsFloat();
            } catch (Exception ignored) {}
        }
        return def;
    }

    /**
     * A JSON number is truncated, so 12.9 gives 12, while the string "12.9" fails integer parsing
     * and gives def.
     */
    private static int safeInt(JsonObject obj, String key, int def) {
        if (obj != null && obj.has(key) && !obj.get(key).isJsonNull()) {
            try {
                return obj.get(key).getAsInt();
            } catch (Exception ignored) {}
        }
        return def;
    }

    /**
     * Numbers and booleans come back as their text, e.g. 5 becomes "5"; a nested object value
     * falls back to def.
     */
    private static String safeString(JsonObject obj, String key, String def) {
        if (obj != null && obj.has(key) && !obj.get(key).isJsonNull()) {
            try {
                return obj.get(key).getAsString();
            } catch (Exception ignored) {}
        }
        return def;
    }

    /**
     * Builds the service catalogue from a data array; anything else returns an empty list. Each
     * entry becomes one Service whose add-ons are either attached as options or turned into
     * sub-services, depending on flow_id and same_pickup_dropoff.
     */
    public static List<Service> servicesListResponse(JsonObject jsonObject) {
        List<Service> services = new ArrayList<>();
        if (jsonObject == null || !jsonObject.has("data") || !jsonObject.get("data").isJsonArray()) {
            return services;
        }
        JsonArray data = jsonObject.getAsJsonArray("data");
        boolean isArabic = Locale.getDefault().getLanguage().equals("ar");

        for (JsonElement element : data) {
            if (!element.isJsonObject()) continue;
            JsonObject obj = element.getAsJsonObject();

            int serviceId = safeInt(obj, "id", 0);

            // The name is chosen by locale, not by availability: in English an empty
            // display_name_en gives "" even when the Arabic name exists.
            String name = safeString(obj, "display_name_ar", "");
            String nameEn = safeString(obj, "display_name_en", "");
            if (!isArabic) {
                name = nameEn;
            }

            String description = isArabic ? safeString(obj, "in_app_description_ar", "")
                    : safeString(obj, "in_app_description_en", "");

            String iconUrl = safeString(obj, "original_icon", "");
            String selectedIconUrl = safeString(obj, "transparent_icon", "");
            // Payment counts as available when either method is; PaymentMethods receives online
            // first and cash second.
            boolean cashAvailable = safeBool(obj, "cash_payment_method", false);
            boolean onlineAvailable = safeBool(obj, "online_payment_method", false);
            String flow = safeString(obj, "flow", "");
            boolean canRedirect = safeBool(obj, "can_redirect", false);
            boolean isSchedule = safeBool(obj, "is_schedulable", false);

            String fareType = safeString(obj, "fare_type", "");
            // Missing fares become 0, so every service here gets a full Meter, unlike the request
            // mapper, which may leave it unset.
            double base = safeDouble(obj, "base_fare", 0);
            double perKm = safeDouble(obj, "fare_per_km", 0);
            double perMin = safeDouble(obj, "fare_per_minute", 0);
            // The currency text follows the locale, and the same value is passed down to every
            // add-on or sub-service price.
            String currency = safeString(obj, isArabic ? "currency_ar" : "currency_en", "");

            Service service = new Service();
            service.setId(serviceId);
            service.setSchedulable(isSchedule);
            service.setServiceId(serviceId);
            service.setName(name);
            service.setDescription(description);
            service.setIconUrl(iconUrl);
            service.setSelectedIconUrl(selectedIconUrl);
            service.setFlow(flow);
            service.setCanRedirect(canRedirect);
            service.setPaymentMethodAvailable(cashAvailable || onlineAvailable);
            service.setPaymentMethods(new PaymentMethods(onlineAvailable, cashAvailable));
            service.setFareType(fareType);
            service.setCurrency(currency);

            Meter meterService = new Meter();
            meterService.setBase(base);
            meterService.setPerKm(perKm);
            meterService.setPerMinute(perMin);
            service.setMeter(meterService);

            JsonArray addons = obj.has("visible_fare_addons") && obj.get("visible_fare_addons").isJsonArray()
                    ? obj.getAsJsonArray("visible_fare_addons") : new JsonArray();

            // flow_id and same_pickup_dropoff choose the shape below; in both branches the flow
            // read earlier is replaced by "rsa" or "newRSA".
            int flowId = safeInt(obj, "flow_id", 0);
            boolean samePickupDropOff = safeBool(obj, "same_pickup_dropoff", false);

            // Flow 1 or same pickup/drop-off: add-ons; otherwise each add-on becomes a sub-service
            ArrayList<AddOns> addOnsList = new ArrayList<>();
            if (flowId == 1 || samePickupDropOff) {
                for (JsonElement addon : addons) {
                    if (!addon.isJsonObject()) continue;
                    JsonObject addonObj = addon.getAsJsonObject();
                    AddOns addOns = new AddOns();
                    addOns.setServiceId(serviceId);
                    addOns.setId(safeInt(addonObj, "id", 0));

                    String addonName = safeString(addonObj, "description_ar", "");
                    String addonNameEn = safeString(addonObj, "description_en", "");
                    if (!isArabic) {
                        addonName = addonNameEn;
                    }
                    addOns.setDescription(addonName);

                    // detailedDescription is set only when the locale's in-app key is present and
                    // not null; otherwise it keeps the AddOns default.
                    if (addonObj.has(isArabic ? "in_app_description_ar" : "in_app_description_en") && !addonObj.get(isArabic ? "in_app_description_ar" : "in_app_description_en").isJsonNull()) {
                        addOns.setDetailedDescription(safeString(addonObj, isArabic ? "in_app_description_ar" : "in_app_description_en", ""));
                    }

                    // The fare starts from the add-on's own fare, 0 when missing, and is replaced
                    // by the first quotation's fixed_price when that parses, e.g. fare 10 with
                    // fixed_price "15.5" gives 15.5, while "abc" leaves 10 after a printed stack
                    // trace. Only the first quotation is read, and it must be an object or
                    // getAsJsonObject throws.
                    float fare = safeFloat(addonObj, "fare");
                    if (addonObj.has("fare_addon_quotations") && addonObj.get("fare_addon_quotations").isJsonArray()) {
                        JsonArray quotations = addonObj.getAsJsonArray("fare_addon_quotations");
                        if (!quotations.isEmpty()) {
                            JsonObject q = quotations.get(0).getAsJsonObject();
                            String fixedPrice = safeString(q, "fixed_price", "");
                            if (!fixedPrice.isEmpty()) {
                                try {
                                    fare = Float.parseFloat(fixedPrice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    addOns.setFare(fare);
                    addOns.setDiscount(0);
                    // String.format uses the default locale, so "%.2f" gives two decimals with
                    // that locale's separator and digits, e.g. 15.5 and "C" give "15.50 C" in
                    // English; both strings match because the discount is zero.
                    addOns.setFareAfterDiscount(String.format("%.2f %s", fare, currency));
                    addOns.setFareStartingFrom(String.format("%.2f %s", fare, currency));
                    addOns.setChecked(false);
                    addOnsList.add(addOns);
                }
                service.setAddOns(addOnsList);
                service.setFlow("rsa");
            } else {
                // Each add-on becomes a fixed-price sub-service that inherits the parent's icons,
                // payment methods, fare type and currency; an empty add-on array still marks the
                // parent "newRSA" with no sub-services.
                ArrayList<Service> subs = new ArrayList<>();
                for (JsonElement addon : addons) {
                    if (!addon.isJsonObject()) continue;
                    JsonObject addonObj = addon.getAsJsonObject();
                    Service sv = new Service();

                    int addonId = safeInt(addonObj, "id", 0);
                    String addonName = safeString(addonObj, "description_ar", "");
                    String addonNameEn = safeString(addonObj, "description_en", "");
                    if (!isArabic) {
                        addonName = addonNameEn;
                    }
                    // When the locale's description is empty, the name falls back to the in-app
                    // description for the same locale, which may itself be empty.
                    if (addonName == null || addonName.isEmpty()) {
                        String inAppAr = safeString(addonObj, "in_app_description_ar", "");
                        String inAppEn = safeString(addonObj, "in_app_description_en", "");
                        addonName = isArabic ? inAppAr : inAppEn;
                    }

                    // The sub-service id is the add-on id, while serviceId keeps the parent's id.
                    sv.setId(addonId);
                    sv.setServiceId(serviceId);
                    sv.setName(addonName);

                    String descriptionText = addonName;
                    // detailed_description, when present and not null, replaces the name as the
                    // description; a non-text value there yields "".
                    if (addonObj.has("detailed_description") && !addonObj.get("detailed_description").isJsonNull()) {
                        descriptionText = safeString(addonObj, "detailed_description", "");
                    }
                    sv.setDescription(descriptionText);
                    sv.setIconUrl(iconUrl);
                    sv.setSelectedIconUrl(selectedIconUrl);
                    sv.setPaymentMethodAvailable(cashAvailable || onlineAvailable);
                    sv.setPaymentMethods(new PaymentMethods(onlineAvailable, cashAvailable));
                    sv.setFareType(fareType);
                    sv.setCurrency(currency);

                    // Same fare rule as the add-on branch, except that an unparseable fixed_price
                    // is skipped without output.
                    float fare = safeFloat(addonObj, "fare");
                    if (addonObj.has("fare_addon_quotations") && addonObj.get("fare_addon_quotations").isJsonArray()) {
                        JsonArray quotations = addonObj.getAsJsonArray("fare_addon_quotations");
                        if (!quotations.isEmpty()) {
                            JsonObject q = quotations.get(0).getAsJsonObject();
                            String fixedPrice = safeString(q, "fixed_price", "");
                            if (!fixedPrice.isEmpty()) {
                                try {
                                    fare = Float.parseFloat(fixedPrice);
                                } catch (NumberFormatException e) {
                                    // ignore
                                }
                            }
                        }
                    }

                    // The sub-service is priced as a flat fare: base holds the fare and the
                    // distance and time rates are zero, e.g. a "15.5" quotation gives base 15.5.
                    Meter meterFare = new Meter();
                    meterFare.setBase(fare);
                    meterFare.setPerKm(0);
                    meterFare.setPerMinute(0);
                    sv.setMeter(meterFare);
                    subs.add(sv);
                    // Setting the flow after the add still reaches the list, since the list holds
                    // this same object.
                    sv.setFlow("newRSA");
                }
                service.setFlow("newRSA");
                service.setServices(subs);
            }
            services.add(service);
        }
        return services;
    }
}
