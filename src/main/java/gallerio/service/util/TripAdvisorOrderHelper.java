/*
 * Converts order data between typed request and response objects and string-keyed maps, in both
 * directions. Outbound, generateTripOrderRequestParameter copies each set field of an OrderRequest
 * into a HashMap under a wire name taken from TripAdvisorOrderField. It hands each item to
 * generateTripOrderItemRequestParameter and nests the resulting maps as a list under "items".
 * Inbound, generateTripAdvisorOrder walks a response map's keys through a ResponseHelper, parses
 * each recognised value from its string form into a TripAdvisorOrderImpl, and passes each element
 * of the items array to generateTripAdvisorOrderItem. The two nested enums are the shared source
 * of key names, so editing an enum string changes both what is sent and what is recognised; the
 * methods are static and keep no state between calls.
 */
package gallerio.service.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderItem;
import gallerio.request.tripadvisor.OrderItemRequest;
import gallerio.request.tripadvisor.OrderRequest;
import gallerio.service.TripAdvisorOrderImpl;
import gallerio.service.TripAdvisorOrderItemImpl;

/**
 * Every method is static and works only on its arguments and fresh local objects, so calls from
 * several threads do not interfere through this class.
 */
public final class TripAdvisorOrderHelper {
    /**
     * Builds the outbound parameter map for one order. A field is written only when it counts as
     * set: reference fields when non-null, double fields when not equal to 0.0. A genuine zero
     * price or rate is therefore indistinguishable from an unset one and is left out. The result
     * is a HashMap even though the declared return type is Object. A null orderReq throws
     * NullPointerException at the first getter.
     */
    public static Object generateTripOrderRequestParameter(OrderRequest orderReq) {
        // Values are limited to Serializable. Strings go in as they are, doubles as their
        // Double.toString text, primitive booleans autoboxed to Boolean, and the item list through
        // an explicit cast.
        HashMap<String, Serializable> orderParam = new HashMap<>();

        if(orderReq.getId() != null) orderParam.put(TripAdvisorOrderField.ID.value, orderReq.getId());
        if(orderReq.getBookerEmail() != null) orderParam.put(TripAdvisorOrderField.BOOKER_EMAIL.value, orderReq.getBookerEmail());
        if(orderReq.getBookingDate() != null) orderParam.put(TripAdvisorOrderField.BOOKING_DATE.value, orderReq.getBookingDate());
        if(orderReq.getBookingStatus() != null) orderParam.put(TripAdvisorOrderField.BOOKING_STATUS.value, orderReq.getBookingStatus());
        // The 0.0 test also skips -0.0, because -0.0 == 0.0 is true in Java. NaN is not skipped,
        // since NaN != 0.0 is true, and is sent as the text "NaN". Double.toString gives, for
        // example, 1.25 as "1.25" and 12345678.0 as "1.2345678E7", so readers of this map must
        // accept scientific notation.
        if(0.0 != orderReq.getExchangeRate()) orderParam.put(TripAdvisorOrderField.EXCHANGE_RATE.value, Double.toString(orderReq.getExchangeRate()));
        // has_voucher is written unconditionally, so false is sent explicitly. has_promo_code, by
        // contrast, is omitted whenever it is false.
        orderParam.put(TripAdvisorOrderField.HAS_VOUCHER.value, orderReq.isHasVoucher());
        if(orderReq.getItineraryId() != null) orderParam.put(TripAdvisorOrderField.ITINERARY_ID.value, orderReq.getItineraryId());
        if(orderReq.getRuleApplied() != null) orderParam.put(TripAdvisorOrderField.RULE_APPLIED.value, orderReq.getRuleApplied());
        if(orderReq.getCurrency() != null) orderParam.put(TripAdvisorOrderField.CURRENCY.value, orderReq.getCurrency());
        // total_price, total_price_usd and the itinerary price fields below follow the same
        // zero-omission and Double.toString rules as exchange_rate.
        if(0.0 != orderReq.getTotalPrice()) orderParam.put(TripAdvisorOrderField.TOTAL_PRICE.value, Double.toString(orderReq.getTotalPrice()));
        if(orderReq.getTotalPriceFormatted() != null) orderParam.put(TripAdvisorOrderField.TOTAL_PRICE_FORMATTED.value, orderReq.getTotalPriceFormatted());
        if(0.0 != orderReq.getTotalPriceUSD()) orderParam.put(TripAdvisorOrderField.TOTAL_PRICE_USD.value, Double.toString(orderReq.getTotalPriceUSD()));
        if(orderReq.getUserId() != null) orderParam.put(TripAdvisorOrderField.USER_ID.value, orderReq.getUserId());
        if(orderReq.getVoucherKey() != null) orderParam.put(TripAdvisorOrderField.VOUCHER_KEY.value, orderReq.getVoucherKey());
        if(orderReq.getVoucherUrl() != null) orderParam.put(TripAdvisorOrderField.VOUCHER_URL.value, orderReq.getVoucherUrl());
        if(orderReq.getDistributorRef() != null) orderParam.put(TripAdvisorOrderField.DISTRIBUTOR_REF.value, orderReq.getDistributorRef());
        if(orderReq.getItineraryRuleApplied() != null) orderParam.put(TripAdvisorOrderField.ITINERARY_RULES_APPLIED.value, orderReq.getItineraryRuleApplied());
        // Only a true promo flag is written. A false value leaves the key absent rather than
        // sending false.
        if(orderReq.isHasPromoCode()) orderParam.put(TripAdvisorOrderField.HAS_PROMO_CODE.value, orderReq.isHasPromoCode());
        if(0.0 != orderReq.getItineraryFromPrice()) orderParam.put(TripAdvisorOrderField.ITINERARY_FROM_PRICE.value, Double.toString(orderReq.getItineraryFromPrice()));
        if(orderReq.getItineraryFromPriceFormatted() != null) orderParam.put(TripAdvisorOrderField.ITINERARY_FROM_PRICE_FORMATTED.value, orderReq.getItineraryFromPriceFormatted());
        if(0.0 != orderReq.getItineraryNewPrice()) orderParam.put(TripAdvisorOrderField.ITINERARY_NEW_PRICE.value, Double.toString(orderReq.getItineraryNewPrice()));
        if(orderReq.getItineraryNewPriceFormatted() != null) orderParam.put(TripAdvisorOrderField.ITINERARY_NEW_PRICE_FORMATTED.value, orderReq.getItineraryNewPriceFormatted());
        if(0.0 != orderReq.getItinerarySaving()) orderParam.put(TripAdvisorOrderField.ITINERARY_SAVING.value, Double.toString(orderReq.getItinerarySaving()));
        if(orderReq.getItinerarySavingFormatted() != null) orderParam.put(TripAdvisorOrderField.ITINERARY_SAVING_FORMATTED.value, orderReq.getItinerarySavingFormatted());
        if(orderReq.getPromoCode() != null) orderParam.put(TripAdvisorOrderField.PROMO_CODE.value, orderReq.getPromoCode());
        // Both promo-code flags are always written, whether true or false, unlike has_promo_code
        // above.
        orderParam.put(TripAdvisorOrderField.PROMO_CODE_EXPIRED.value, orderReq.isPromoCodeExpired());
        orderParam.put(TripAdvisorOrderField.PROMO_CODE_VALID.value, orderReq.isPromoCodeValid());
        // error_code and error_description are written here, but generateTripAdvisorOrder has no
        // branch for either key, so they are not copied back when a response map is parsed.
        if(orderReq.getErrorCode() != null) orderParam.put(TripAdvisorOrderField.ERROR_CODE.value, orderReq.getErrorCode());
        if(orderReq.getErrorDescription() != null) orderParam.put(TripAdvisorOrderField.ERROR_DESCRIPTION.value, orderReq.getErrorDescription());
        if(orderReq.getStatus() != null) orderParam.put(TripAdvisorOrderField.STATUS.value, orderReq.getStatus());

        // The items key is added only for a non-null, non-empty item list. A null or empty list
        // leaves "items" out of the map altogether rather than sending an empty list.
        if(orderReq.getItems() != null && !orderReq.getItems().isEmpty()) {
            // The element type is the raw HashMap because generateTripOrderItemRequestParameter
            // declares a raw return type.
            List<HashMap> orderItemsReq = new ArrayList<>();
            for(OrderItemRequest orderItemReq : orderReq.getItems()) {
                // Items are converted in list order, so the nested list keeps the request's item
                // order.
                orderItemsReq.add(generateTripOrderItemRequestParameter(orderItemReq));
            }

            // The cast succeeds because ArrayList implements Serializable. If this local were
            // changed to a List implementation that is not Serializable, the cast would throw
            // ClassCastException at runtime.
            orderParam.put(TripAdvisorOrderField.ITEMS.value, (Serializable) orderItemsReq);
        }

        return orderParam;
    }

    /**
     * Builds the parameter map for one order item under TripAdvisorOrderItemField wire names. It
     * uses the same rules as the order map: null reference fields and 0.0 doubles are left out,
     * and doubles become Double.toString text. The map is returned as a raw HashMap and is nested
     * by generateTripOrderRequestParameter. A null orderItemReq throws NullPointerException at the
     * first getter.
     */
    public static HashMap generateTripOrderItemRequestParameter(OrderItemRequest orderItemReq) {
        HashMap<String, Serializable> orderItemReqParam = new HashMap<>();

        if(orderItemReq.getId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.ID.value, orderItemReq.getId());
        if(orderItemReq.getOrderId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.ORDER_ID.value, orderItemReq.getOrderId());
        if(orderItemReq.getItineraryId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.ITINERARY_ID.value, orderItemReq.getItineraryId());
        if(orderItemReq.getItemId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.ITEM_ID.value, orderItemReq.getItemId());
        if(orderItemReq.getBarcodeOption() != null) orderItemReqParam.put(TripAdvisorOrderItemField.BARCODE_OPTOION.value, orderItemReq.getBarcodeOption());
        if(orderItemReq.getBarcodeType() != null) orderItemReqParam.put(TripAdvisorOrderItemField.BARCODE_TYPE.value, orderItemReq.getBarcodeType());
        if(orderItemReq.getBookingEngineId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.BOOKING_ENGINE_ID.value, orderItemReq.getBookingEngineId());
        if(orderItemReq.getBookingStatus() != null) orderItemReqParam.put(TripAdvisorOrderItemField.BOOKING_STATUS.value, orderItemReq.getBookingStatus());
        if(orderItemReq.getCurrency() != null) orderItemReqParam.put(TripAdvisorOrderItemField.CURRENCY.value, orderItemReq.getCurrency());
        if(orderItemReq.getDepartsFrom() != null) orderItemReqParam.put(TripAdvisorOrderItemField.DEPARTS_FROM.value, orderItemReq.getDepartsFrom());
        if(orderItemReq.getDeparturePoint() != null) orderItemReqParam.put(TripAdvisorOrderItemField.DEPARTURE_POINT.value, orderItemReq.getDeparturePoint());
        if(orderItemReq.getDeparturePointAddress() != null) orderItemReqParam.put(TripAdvisorOrderItemField.DEPARTURE_POINT_ADDRESS.value, orderItemReq.getDeparturePointAddress());
        if(orderItemReq.getDeparturePointDirections() != null) orderItemReqParam.put(TripAdvisorOrderItemField.DEPARTURE_POINT_DIRECTIONS.value, orderItemReq.getDeparturePointDirections());
        if(orderItemReq.getDestId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.DEST_ID.value, orderItemReq.getDestId());
        if(orderItemReq.getDistributorItemRef() != null) orderItemReqParam.put(TripAdvisorOrderItemField.DISTRIBUTOR_ITEM_REF.value, orderItemReq.getDistributorItemRef());
        // hours_confirmed, merchant_cancellable and product_pulled_down are always written, so
        // false is sent explicitly for each of them.
        orderItemReqParam.put(TripAdvisorOrderItemField.HOURS_CONFIRMED.value, orderItemReq.isHoursConfirmed());
        if(orderItemReq.getLanguageServicesLanguageCode() != null) orderItemReqParam.put(TripAdvisorOrderItemField.LANGUAGE_SERVICES_LANGUAGE_CODE.value, orderItemReq.getLanguageServicesLanguageCode());
        if(orderItemReq.getImageUrl() != null) orderItemReqParam.put(TripAdvisorOrderItemField.IMAGE_URL.value, orderItemReq.getImageUrl());
        // last_retail_price, merchant_net_price, price, price_usd and saving_amount follow the
        // zero-omission rule. A value of exactly 0.0 is never sent.
        if(0.0 != orderItemReq.getLastRetailPrice()) orderItemReqParam.put(TripAdvisorOrderItemField.LAST_RETAIL_PRICE.value, Double.toString(orderItemReq.getLastRetailPrice()));
        if(orderItemReq.getLastRetailPriceFormatted() != null) orderItemReqParam.put(TripAdvisorOrderItemField.LAST_RETAIL_PRICE_FORMATTED.value, orderItemReq.getLastRetailPriceFormatted());
        if(orderItemReq.getLeadTravellerFirstname() != null) orderItemReqParam.put(TripAdvisorOrderItemField.LEAD_TRAVELLER_FIRSTNAME.value, orderItemReq.getLeadTravellerFirstname());
        if(orderItemReq.getLeadTravellerSurname() != null) orderItemReqParam.put(TripAdvisorOrderItemField.LEAD_TRAVELLER_SURNAME.value, orderItemReq.getLeadTravellerSurname());
        if(orderItemReq.getLeadTravellerTitle() != null) orderItemReqParam.put(TripAdvisorOrderItemField.LEAD_TRAVELLER_TITLE.value, orderItemReq.getLeadTravellerTitle());
        orderItemReqParam.put(TripAdvisorOrderItemField.MERCHANT_CANCELLABLE.value, orderItemReq.isMerchantCancellable());
        if(0.0 != orderItemReq.getMerchantNetPrice()) orderItemReqParam.put(TripAdvisorOrderItemField.MERCHANT_NET_PRICE.value, Double.toString(orderItemReq.getMerchantNetPrice()));
        if(orderItemReq.getMerchantNetPriceFormatted() != null) orderItemReqParam.put(TripAdvisorOrderItemField.MERCHANT_NET_PRICE_FORMATTED.value, orderItemReq.getMerchantNetPriceFormatted());
        if(orderItemReq.getObfsId() != null) orderItemReqParam.put(TripAdvisorOrderItemField.OBFS_ID.value, orderItemReq.getObfsId());
        // passbooks, product_widget_list, traveller_age_bands, vouchers and the other non-price
        // fields are stored with whatever Serializable type their getter returns. The inbound
        // parser later turns all of them back into strings with toString.
        if(orderItemReq.getPassbooks() != null) orderItemReqParam.put(TripAdvisorOrderItemField.PASSBOOKS.value, orderItemReq.getPassbooks());
        if(0.0 != orderItemReq.getPrice()) orderItemReqParam.put(TripAdvisorOrderItemField.PRICE.value, Double.toString(orderItemReq.getPrice()));
        if(orderItemReq.getPriceFormatted() != null) orderItemReqParam.put(TripAdvisorOrderItemField.PRICE_FORMATTED.value, orderItemReq.getPriceFormatted());
        if(0.0 != orderItemReq.getPriceUSD()) orderItemReqParam.put(TripAdvisorOrderItemField.PRICE_USD.value, Double.toString(orderItemReq.getPriceUSD()));
        if(orderItemReq.getPriceFormatted() != null) orderItemReqParam.put(TripAdvisorOrderItemField.PRICE_FORMATTED.value, orderItemReq.getPriceFormatted());
        if(orderItemReq.getProductCode() != null) orderItemReqParam.put(TripAdvisorOrderItemField.PRODUCT_CODE.value, orderItemReq.getProductCode());
        if(orderItemReq.getProductTitle() != null) orderItemReqParam.put(TripAdvisorOrderItemField.PRODUCT_TITLE.value, orderItemReq.getProductTitle());
        orderItemReqParam.put(TripAdvisorOrderItemField.PRODUCT_PULLED_DOWN.value, orderItemReq.isProductPulledDown());
        if(orderItemReq.getProductWidgetList() != null) orderItemReqParam.put(TripAdvisorOrderItemField.PRODUCT_WIDGET_LIST.value, orderItemReq.getProductWidgetList());
        if(orderItemReq.getRulesApplied() != null) orderItemReqParam.put(TripAdvisorOrderItemField.RULES_APPLIED.value, orderItemReq.getRulesApplied());
        if(0.0 != orderItemReq.getSavingAmount()) orderItemReqParam.put(TripAdvisorOrderItemField.SAVING_AMOUNT.value, Double.toString(orderItemReq.getSavingAmount()));
        // The getter spelled getSavingAmountFormated feeds the key "saving_amount_formatted" held
        // by SAVING_AMOUNT_FORMATTED.
        if(orderItemReq.getSavingAmountFormated() != null) orderItemReqParam.put(TripAdvisorOrderItemField.SAVING_AMOUNT_FORMATTED.value, orderItemReq.getSavingAmountFormated());
        if(orderItemReq.getTermsAndConditions() != null) orderItemReqParam.put(TripAdvisorOrderItemField.TERMS_AND_CONDITIONS.value, orderItemReq.getTermsAndConditions());
        if(orderItemReq.getTourGradeCode() != null) orderItemReqParam.put(TripAdvisorOrderItemField.TOUR_GRADE_CODE.value, orderItemReq.getTourGradeCode());
        if(orderItemReq.getTourGradeDescription() != null) orderItemReqParam.put(TripAdvisorOrderItemField.TOUR_GRADE_DESCRIPTION.value, orderItemReq.getTourGradeDescription());
        if(orderItemReq.getTravelDate() != null) orderItemReqParam.put(TripAdvisorOrderItemField.TRAVEL_DATE.value, orderItemReq.getTravelDate());
        if(orderItemReq.getTravellerAgeBands() != null) orderItemReqParam.put(TripAdvisorOrderItemField.TRAVELLER_AGE_BANDS.value, orderItemReq.getTravellerAgeBands());
        if(orderItemReq.getVoucherKey() != null) orderItemReqParam.put(TripAdvisorOrderItemField.VOUCHER_KEY.value, orderItemReq.getVoucherKey());
        if(orderItemReq.getVoucherURL() != null) orderItemReqParam.put(TripAdvisorOrderItemField.VOUCHER_URL.value, orderItemReq.getVoucherURL());
        if(orderItemReq.getVoucherOption() != null) orderItemReqParam.put(TripAdvisorOrderItemField.VOUCHER_OPTION.value, orderItemReq.getVoucherOption());
        if(orderItemReq.getVoucherRequirements() != null) orderItemReqParam.put(TripAdvisorOrderItemField.VOUCHER_REQUIREMENTS.value, orderItemReq.getVoucherRequirements());
        if(orderItemReq.getVouchers() != null) orderItemReqParam.put(TripAdvisorOrderItemField.VOUCHERS.value, orderItemReq.getVouchers());

        return orderItemReqParam;
    }

    /**
     * Rebuilds an order from a response map. The argument must be a java.util.Map, otherwise the
     * cast throws ClassCastException. Each key is matched against the TripAdvisorOrderField
     * strings; unrecognised keys are ignored. Fields whose keys are absent keep whatever value
     * TripAdvisorOrderImpl starts with. A map with no recognised keys yields an order with every
     * field at its starting value.
     */
    public static TripAdvisorOrder generateTripAdvisorOrder(Object order, ResponseHelper responseHelper) {
        Map orderMap = (Map) order;

        TripAdvisorOrderImpl tripAdvisorOrder = new TripAdvisorOrderImpl();

        // Keys are listed and read through the ResponseHelper rather than directly from the map.
        // Matching uses equals against String values, so only keys that are Strings equal to an
        // enum value select a branch.
        for(Object orderKey : responseHelper.getKeys(orderMap)) {
            // Every matched branch calls toString on this value, so a null value for a recognised
            // key throws NullPointerException. A null value under an unrecognised key is never
            // touched.
            Object orderVal = responseHelper.getValue(orderMap, orderKey.toString());

            // The enum values are all distinct, so each key matches at most one branch and the
            // order of the chain does not change the result. String fields take the value's
            // toString. Boolean fields use Boolean.valueOf, which gives true only for "true" in
            // any letter case, so "1" or "yes" becomes false. Double fields use Double.valueOf,
            // which throws NumberFormatException for text such as "abc" and accepts forms like
            // "1.2345678E7".
            if(orderKey.equals(TripAdvisorOrderField.ID.value)) tripAdvisorOrder.setId(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.BOOKER_EMAIL.value)) tripAdvisorOrder.setBookerEmail(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.BOOKING_DATE.value)) tripAdvisorOrder.setBookingDate(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.BOOKING_STATUS.value)) tripAdvisorOrder.setBookingStatus(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.CURRENCY.value)) tripAdvisorOrder.setCurrency(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.DISTRIBUTOR_REF.value)) tripAdvisorOrder.setDistributorRef(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.EXCHANGE_RATE.value)) tripAdvisorOrder.setExchangeRate(Double.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.HAS_PROMO_CODE.value)) tripAdvisorOrder.setHasPromoCode(Boolean.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.HAS_VOUCHER.value)) tripAdvisorOrder.setHasVoucher(Boolean.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_FROM_PRICE.value)) tripAdvisorOrder.setItineraryFromPrice(Double.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_FROM_PRICE_FORMATTED.value)) tripAdvisorOrder.setItineraryFromPriceFormatted(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_NEW_PRICE.value)) tripAdvisorOrder.setItineraryNewPrice(Double.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_NEW_PRICE_FORMATTED.value)) tripAdvisorOrder.setItineraryNewPriceFormatted(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_RULES_APPLIED.value)) tripAdvisorOrder.setItineraryRulesApplied(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_SAVING.value)) tripAdvisorOrder.setItinerarySaving(Double.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_SAVING_FORMATTED.value)) tripAdvisorOrder.setItinerarySavingFormatted(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.ITINERARY_ID.value)) tripAdvisorOrder.setItineraryId(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.PROMO_CODE.value)) tripAdvisorOrder.setPromoCode(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.PROMO_CODE_EXPIRED.value)) tripAdvisorOrder.setPromoCodeExpired(Boolean.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.PROMO_CODE_VALID.value)) tripAdvisorOrder.setPromoCodeValid(Boolean.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.RULE_APPLIED.value)) tripAdvisorOrder.setRulesApplied(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.TOTAL_PRICE.value)) tripAdvisorOrder.setTotalPrice(Double.valueOf(orderVal.toString()));
            else if(orderKey.equals(TripAdvisorOrderField.TOTAL_PRICE_FORMATTED.value)) tripAdvisorOrder.setTotalPriceFormatted(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.TOTAL_PRICE_USD.value)) {
                // Only total_price_usd is parsed inside a try. If it cannot be parsed, the
                // exception is discarded and the field keeps its previous value. Every other
                // numeric key in this method lets NumberFormatException escape to the caller.
                try {
                    tripAdvisorOrder.setTotalPriceUSD(Double.valueOf(orderVal.toString()));
                }catch(Exception ex) {}
            }
            else if(orderKey.equals(TripAdvisorOrderField.STATUS.value)) tripAdvisorOrder.setStatus(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.USER_ID.value)) tripAdvisorOrder.setUserId(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.VOUCHER_KEY.value)) tripAdvisorOrder.setVoucherKey(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.VOUCHER_URL.value)) tripAdvisorOrder.setVoucherUrl(orderVal.toString());
            else if(orderKey.equals(TripAdvisorOrderField.ITEMS.value)) {
                // A fresh list is built each time the items key is met, so any earlier item list
                // on the order is replaced rather than appended to.
                List<TripAdvisorOrderItem> tripAdvisorOrderItems = new ArrayList<>();

                // The items value must be an Object[] array. Any other shape, such as a
                // java.util.List, throws ClassCastException here.
                Object[] items = (Object[]) orderVal;

                for(Object item:items) {
                    // Each array element must itself be a Map, because
                    // generateTripAdvisorOrderItem casts it. A null element throws
                    // NullPointerException inside that method when its keys are read.
                    TripAdvisorOrderItem tripAdvisorOrderItem = generateTripAdvisorOrderItem(item, responseHelper);

                    tripAdvisorOrderItems.add(tripAdvisorOrderItem);
                }

                // An empty items array leaves setItems uncalled, so the order keeps its starting
                // item value instead of receiving an empty list.
                if(tripAdvisorOrderItems.size() > 0) tripAdvisorOrder.setItems(tripAdvisorOrderItems);
            }
        }

        return tripAdvisorOrder;
    }

    /**
     * Rebuilds one order item from a response map. The argument must be a Map and the key lookup
     * works as in generateTripAdvisorOrder. Every field other than the doubles and booleans is
     * stored as the value's toString, including passbooks, product_widget_list,
     * traveller_age_bands and vouchers. Those fields may arrive as nested structures, so they end
     * up as whatever text their toString produces.
     */
    public static TripAdvisorOrderItem generateTripAdvisorOrderItem(Object orderItem, ResponseHelper responseHelper) {
        Map orderItemMap = (Map) orderItem;

        TripAdvisorOrderItemImpl tripAdvisorOrderItem = new TripAdvisorOrderItemImpl();

        // Unrecognised keys fall through the whole chain and are ignored. A null value under a
        // recognised key throws NullPointerException at toString.
        for(Object orderItemKey : responseHelper.getKeys(orderItemMap)) {
            Object orderItemVal = responseHelper.getValue(orderItemMap, orderItemKey.toString());

            // The TripAdvisorOrderItemField values are all distinct, so each key matches at most
            // one branch. None of the numeric parses here, including price_usd, are wrapped in a
            // try, so any unparseable number throws NumberFormatException out of this method and
            // out of generateTripAdvisorOrder. Boolean keys become true only for "true" in any
            // letter case.
            if(orderItemKey.equals(TripAdvisorOrderItemField.BARCODE_OPTOION.value)) tripAdvisorOrderItem.setBarcodeOption(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.BARCODE_TYPE.value)) tripAdvisorOrderItem.setBarcodeType(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.BOOKING_ENGINE_ID.value)) tripAdvisorOrderItem.setBookingEngineId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.BOOKING_STATUS.value)) tripAdvisorOrderItem.setBookingStatus(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.CURRENCY.value)) tripAdvisorOrderItem.setCurrency(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.DEPARTS_FROM.value)) tripAdvisorOrderItem.setDepartsFrom(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.DEPARTURE_POINT.value)) tripAdvisorOrderItem.setDeparturePoint(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.DEPARTURE_POINT_ADDRESS.value)) tripAdvisorOrderItem.setDeparturePointAddress(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.DEPARTURE_POINT_DIRECTIONS.value)) tripAdvisorOrderItem.setDeparturePointDirections(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.DEST_ID.value)) tripAdvisorOrderItem.setDestId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.DISTRIBUTOR_ITEM_REF.value)) tripAdvisorOrderItem.setDistributorItemRef(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.HOURS_CONFIRMED.value)) tripAdvisorOrderItem.setHoursConfirmed(Boolean.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.IMAGE_URL.value)) tripAdvisorOrderItem.setImageUrl(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.ID.value)) tripAdvisorOrderItem.setId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.ITEM_ID.value)) tripAdvisorOrderItem.setItemId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.ITINERARY_ID.value)) tripAdvisorOrderItem.setItineraryId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.LANGUAGE_SERVICES_LANGUAGE_CODE.value)) tripAdvisorOrderItem.setLanguageServicesLanguageCode(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.LAST_RETAIL_PRICE.value)) tripAdvisorOrderItem.setLastRetailPrice(Double.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.LAST_RETAIL_PRICE_FORMATTED.value)) tripAdvisorOrderItem.setLastRetailPriceFormatted(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.LEAD_TRAVELLER_FIRSTNAME.value)) tripAdvisorOrderItem.setLeadTravellerFirstname(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.LEAD_TRAVELLER_SURNAME.value)) tripAdvisorOrderItem.setLeadTravellerSurname(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.LEAD_TRAVELLER_TITLE.value)) tripAdvisorOrderItem.setLeadTravellerTitle(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.MERCHANT_CANCELLABLE.value)) tripAdvisorOrderItem.setMerchantCancellable(Boolean.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.MERCHANT_NET_PRICE.value)) tripAdvisorOrderItem.setMerchantNetPrice(Double.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.MERCHANT_NET_PRICE_FORMATTED.value)) tripAdvisorOrderItem.setMerchantNetPriceFormatted(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.OBFS_ID.value)) tripAdvisorOrderItem.setObfsId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.ORDER_ID.value)) tripAdvisorOrderItem.setOrderId(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PASSBOOKS.value)) tripAdvisorOrderItem.setPassbooks(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRICE.value)) tripAdvisorOrderItem.setPrice(Double.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRICE_FORMATTED.value)) tripAdvisorOrderItem.setPriceFormatted(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRICE_USD.value)) tripAdvisorOrderItem.setPriceUSD(Double.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRODUCT_CODE.value)) tripAdvisorOrderItem.setProductCode(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRODUCT_PULLED_DOWN.value)) tripAdvisorOrderItem.setProductPulledDown(Boolean.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRODUCT_TITLE.value)) tripAdvisorOrderItem.setProductTitle(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.PRODUCT_WIDGET_LIST.value)) tripAdvisorOrderItem.setProductWidgetList(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.RULES_APPLIED.value)) tripAdvisorOrderItem.setRulesApplied(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.SAVING_AMOUNT.value)) tripAdvisorOrderItem.setSavingAmount(Double.valueOf(orderItemVal.toString()));
            else if(orderItemKey.equals(TripAdvisorOrderItemField.SAVING_AMOUNT_FORMATTED.value)) tripAdvisorOrderItem.setSavingAmountFormated(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.TERMS_AND_CONDITIONS.value)) tripAdvisorOrderItem.setTermsAndConditions(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.TOUR_GRADE_CODE.value)) tripAdvisorOrderItem.setTourGradeCode(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.TOUR_GRADE_DESCRIPTION.value)) tripAdvisorOrderItem.setTourGradeDescription(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.TRAVEL_DATE.value)) tripAdvisorOrderItem.setTravelDate(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.TRAVELLER_AGE_BANDS.value)) tripAdvisorOrderItem.setTravellerAgeBands(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.VOUCHER_KEY.value)) tripAdvisorOrderItem.setVoucherKey(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.VOUCHER_OPTION.value)) tripAdvisorOrderItem.setVoucherOption(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.VOUCHER_REQUIREMENTS.value)) tripAdvisorOrderItem.setVoucherRequirements(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.VOUCHER_URL.value)) tripAdvisorOrderItem.setVoucherURL(orderItemVal.toString());
            else if(orderItemKey.equals(TripAdvisorOrderItemField.VOUCHERS.value)) tripAdvisorOrderItem.setVouchers(orderItemVal.toString());

        }

        // The item is returned even if no key matched, in which case every field keeps its
        // starting value.
        return tripAdvisorOrderItem;
    }

    /**
     * Maps each order field to the key string used in the parameter and response maps. The same
     * string serves in both directions, so changing a value alters the outbound key and the
     * inbound match together, while renaming a constant changes neither. All values are distinct,
     * which the inbound if-else chain relies on so that each key selects at most one field.
     */
    enum TripAdvisorOrderField {
        ID("id"),
        BOOKER_EMAIL("booker_email"),
        BOOKING_DATE("booking_date"),
        BOOKING_STATUS("booking_status"),
        EXCHANGE_RATE("exchange_rate"),
        HAS_VOUCHER("has_voucher"),
        ITINERARY_ID("itinerary_id"),
        /**
         * The constant name is singular but its key string is plural. The outbound side reads
         * getRuleApplied into it, and the inbound side passes its value to setRulesApplied.
         */
        RULE_APPLIED("rules_applied"),
        CURRENCY("currency"),
        TOTAL_PRICE("total_price"),
        TOTAL_PRICE_FORMATTED("total_price_formatted"),
        TOTAL_PRICE_USD("total_price_usd"),
        USER_ID("user_id"),
        VOUCHER_KEY("voucher_key"),
        VOUCHER_URL("voucher_url"),
        /**
         * On the outbound side this key holds a list of item maps. On the inbound side its value
         * must be an Object[] array of item maps.
         */
        ITEMS("items"),
        DISTRIBUTOR_REF("distributor_ref"),
        ITINERARY_RULES_APPLIED("itinerary_rules_applied"),
        HAS_PROMO_CODE("has_promo_code"),
        ITINERARY_FROM_PRICE("itinerary_from_price"),
        ITINERARY_FROM_PRICE_FORMATTED("itinerary_from_price_formatted"),
        ITINERARY_NEW_PRICE("itinerary_new_price"),
        ITINERARY_NEW_PRICE_FORMATTED("itinerary_new_price_formatted"),
        ITINERARY_SAVING("itinerary_saving"),
        ITINERARY_SAVING_FORMATTED("itinerary_saving_formatted"),
        PROMO_CODE("promo_code"),
        PROMO_CODE_EXPIRED("promo_code_expired"),
        PROMO_CODE_VALID("promo_code_valid"),
        /**
         * These two error keys appear only on the outbound side; the inbound chain has no branch
         * that reads them.
         */
        ERROR_CODE("error_code"),
        ERROR_DESCRIPTION("error_description"),
        STATUS("status");

        /**
         * The helper methods read this package-private field directly as the map key.
         */
        final String value;

        TripAdvisorOrderField(String value) {
            this.value = value;
        }
    }

    /**
     * Maps each order item field to its key string in the nested item maps. Several strings also
     * appear in TripAdvisorOrderField, such as "id", "currency" and "voucher_url". They never
     * collide because item fields live in their own per-item maps.
     */
    enum TripAdvisorOrderItemField {
        ID("id"),
        ORDER_ID("order_id"),
        ITINERARY_ID("itinerary_id"),
        ITEM_ID("item_id"),
        /**
         * The constant name is spelled as it stands, but the key string sent and matched is the
         * value "barcode_option". Only the string matters on the wire.
         */
        BARCODE_OPTOION("barcode_option"),
        BARCODE_TYPE("barcode_type"),
        BOOKING_ENGINE_ID("booking_engine_id"),
        BOOKING_STATUS("booking_status"),
        CURRENCY("currency"),
        DEPARTS_FROM("departs_from"),
        DEPARTURE_POINT("departure_point"),
        DEPARTURE_POINT_ADDRESS("departure_point_address"),
        DEPARTURE_POINT_DIRECTIONS("departure_point_directions"),
        DEST_ID("dest_id"),
        DISTRIBUTOR_ITEM_REF("distributor_item_ref"),
        HOURS_CONFIRMED("hours_confirmed"),
        IMAGE_URL("image_url"),
        LANGUAGE_SERVICES_LANGUAGE_CODE("language_services_language_code"),
        LAST_RETAIL_PRICE("last_retail_price"),
        LAST_RETAIL_PRICE_FORMATTED("last_retail_price_formatted"),
        LEAD_TRAVELLER_FIRSTNAME("lead_traveller_firstname"),
        LEAD_TRAVELLER_SURNAME("lead_traveller_surname"),
        LEAD_TRAVELLER_TITLE("lead_traveller_title"),
        MERCHANT_CANCELLABLE("merchant_cancellable"),
        MERCHANT_NET_PRICE("merchant_net_price"),
        MERCHANT_NET_PRICE_FORMATTED("merchant_net_price_formatted"),
        OBFS_ID("obfs_id"),
        PASSBOOKS("passbooks"),
        PRICE("price"),
        /**
         * Both the outbound writer and the inbound parser look up this constant for the formatted
         * price. Changing its string affects both sides at once.
         */
        PRICE_FORMATTED("price_formatted"),
        PRICE_USD("price_usd"),
        PRODUCT_CODE("product_code"),
        PRODUCT_PULLED_DOWN("product_pulled_down"),
        PRODUCT_TITLE("product_title"),
        PRODUCT_WIDGET_LIST("product_widget_list"),
        RULES_APPLIED("rules_applied"),
        SAVING_AMOUNT("saving_amount"),
        SAVING_AMOUNT_FORMATTED("saving_amount_formatted"),
        TERMS_AND_CONDITIONS("terms_and_conditions"),
        TOUR_GRADE_CODE("tour_grade_code"),
        TOUR_GRADE_DESCRIPTION("tour_grade_description"),
        TRAVEL_DATE("travel_date"),
        TRAVELLER_AGE_BANDS("traveller_age_bands"),
        VOUCHER_KEY("voucher_key"),
        VOUCHER_URL("voucher_url"),
        VOUCHER_OPTION("voucher_option"),
        VOUCHER_REQUIREMENTS("voucher_requirements"),
        VOUCHERS("vouchers");

        /**
         * As in TripAdvisorOrderField, the helper methods read this package-private value directly
         * as the map key.
         */
        final String value;

        TripAdvisorOrderItemField(String value) {
            this.value = value;
        }
    }
}
