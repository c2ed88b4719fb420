/*
 * Builds purchase parameters for one product and its offer token, checks them, and then tries to
 * start a purchase through the BillingConnection held by a BillingManager. When the connection is
 * ready and its capability flags allow the request, it fills a Bundle of buy-intent extras and
 * submits a BuyIntentTask, or a SubscriptionTask when extra params are unsupported, on the
 * connection's executor. It waits up to 5000 ms for the resulting Bundle and starts
 * ProxyBillingActivity with the BUY_INTENT it carries. Invalid parameters throw, while a refused
 * or failed launch is reported by passing a BillingResult to the connection's setResponse. The
 * method reads the connection's flags and uses the manager's context as the launching Activity.
 */
package app.listeners;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.core.BillingManager;
import billingutil.BillingLog;
import billingutil.ImmutableList;
import media.BillingConnection;
import media.BillingFlowParams;
import media.BillingResult;
import media.BillingResults;
import media.BuyIntentTask;
import media.ProductDetails;
import media.SubscriptionTask;

/**
 * Kept out of the build: BillingClient.launchBillingFlow as R8 had inlined it into the sponsor
 * list click of ActionDispatcher (now the real call there). Its lines stand here unchanged.
 */
final class ActionDispatcherBillingFlow {

    /**
     * The caller must pass a non-null offer and offer token and a BillingManager whose context is
     * an Activity. A null offer throws NullPointerException at the first call on it, a null token
     * throws at the explicit check below, and a non-Activity context throws ClassCastException at
     * the cast. The calling thread blocks for up to 5000 ms while it waits for the buy-intent
     * result.
     */
    final void launch(BillingManager cl, ProductDetails offer, String mOfferToken) {
                        // Only one ProductDetailsParams is ever added, so the list checks that
                        // follow see a single entry, and the first product is also the only one.
                        ArrayList paramsList = new ArrayList();
                        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                        productDetailsParamsBuilder.productDetails = offer;
                        if (offer.getOneTimePurchaseOffer() != null) {
                            // getOneTimePurchaseOffer is called again on each use rather than
                            // stored; getClass throws NullPointerException if this second call
                            // returns null.
                            offer.getOneTimePurchaseOffer().getClass();
                            productDetailsParamsBuilder.offerToken = offer.getOneTimePurchaseOffer().offerToken;
                        }
                        // This assignment comes last, so the subscription token or the empty
                        // string replaces any one-time offer token set just above.
                        productDetailsParamsBuilder.offerToken = mOfferToken;
                        if (productDetailsParamsBuilder.productDetails == null) {
                            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                        }
                        // Only null is rejected. An empty token passes and is later sent as an
                        // empty entry in the offer token list.
                        if (mOfferToken == null) {
                            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                        }
                        // The params object takes the builder's current fields, so the token it
                        // carries is mOfferToken.
                        paramsList.add(new BillingFlowParams.ProductDetailsParams(productDetailsParamsBuilder));
                        // The checks below work on a copy of the list. The list must be non-empty
                        // and hold no null entries. Its products must share one product type and
                        // one package name, with play_pass_subs products exempt from both matching
                        // rules.
                        ArrayList paramsCopy = new ArrayList(paramsList);
                        // hasParams is computed once here and reused later when usePackageName is
                        // set.
                        boolean hasParams = !paramsCopy.isEmpty();
                        if (!hasParams) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        // The first entry is the reference for both the product type check and the
                        // package name check.
                        BillingFlowParams.ProductDetailsParams productDetailsParams = (BillingFlowParams.ProductDetailsParams) paramsCopy.get(0);
                        for (int index = 0; index < paramsCopy.size(); index++) {
                            BillingFlowParams.ProductDetailsParams validParams = (BillingFlowParams.ProductDetailsParams) paramsCopy.get(index);
                            // A null entry throws here, before its product type is read.
                            if (validParams == null) {
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            // The first entry is never compared with itself. A later entry must
                            // match the first entry's type or be play_pass_subs itself. With a
                            // first type of subs, a later play_pass_subs entry passes and a later
                            // inapp entry throws. A first entry of play_pass_subs followed by a
                            // subs entry also throws.
                            if (index != 0 && !validParams.productDetails.productType.equals(productDetailsParams.productDetails.productType) && !validParams.productDetails.productType.equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                        // optString yields an empty string when the JSON has no packageName, so
                        // products that all lack one compare as equal.
                        String packageName = productDetailsParams.productDetails.json.optString("packageName");
                        for (BillingFlowParams.ProductDetailsParams params : (ArrayList<BillingFlowParams.ProductDetailsParams>) paramsCopy) {
                            // The check is skipped when either the first or the current product is
                            // play_pass_subs. Otherwise the first product is compared with its own
                            // package name and so always passes.
                            if (!productDetailsParams.productDetails.productType.equals("play_pass_subs") && !params.productDetails.productType.equals("play_pass_subs") && !packageName.equals(params.productDetails.json.optString("packageName"))) {
                                throw new IllegalArgumentException("All products must have the same package name.");
                            }
                        }

                        // Fields are assigned directly. The values below describe a plain
                        // one-product purchase with no account, profile, old purchase or
                        // personalisation.
                        BillingFlowParams billingFlowParams = new BillingFlowParams();
                        // True whenever the first product's JSON carries a package name; that
                        // alone later counts as an extra parameter.
                        billingFlowParams.usePackageName = hasParams && !((BillingFlowParams.ProductDetailsParams) paramsCopy.get(0)).productDetails.json.optString("packageName").isEmpty();
                        billingFlowParams.accountId = null;
                        billingFlowParams.obfuscatedProfileId = null;
                        // No old purchase and no external transaction id are supplied, so both
                        // flags are false and this check passes.
                        boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                        if (hasOldSku && hasExternalTransactionId) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        // The update params carry no old purchase token, so no oldSkuPurchaseToken
                        // extra is put later.
                        BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
                        updateParams.oldPurchaseToken = null;
                        // Replacement mode 0 means no subscription replacement; prorationMode is
                        // sent only for a non-zero mode.
                        updateParams.replacementMode = 0;
                        billingFlowParams.subscriptionUpdateParams = updateParams;
                        // Old SKUs are always empty here, so only the ProductDetails path further
                        // down can run.
                        billingFlowParams.oldSkus = new ArrayList<>();
                        billingFlowParams.offerPersonalized = false;
                        // The params copied here hold the same single validated entry that the
                        // launch code below iterates.
                        billingFlowParams.productDetailsParams = ImmutableList.copyOf(paramsCopy);

                        // A client that is not ready reports ERROR and launches nothing.
                        BillingConnection client = cl.billingClient;
                        // The cast needs the manager's context to be an Activity, because it both
                        // supplies the intent read for a proxy package and starts
                        // ProxyBillingActivity.
                        Activity activity = (Activity) cl.context;

                        // Initiate purchase
                        if (!client.isReady())
                            client.setResponse(BillingResults.ERROR);
                        else {
                            // firstSku copies the empty oldSkus, so ptm below is null and the
                            // ProductDetails entry in detailsParams drives the rest of the flow.
                            ArrayList firstSku = new ArrayList<>();
                            firstSku.addAll(billingFlowParams.oldSkus);
                            ImmutableList detailsParams = billingFlowParams.productDetailsParams;
                            Iterator productLoon = firstSku.iterator();
                            SkuDetails ptm = (SkuDetails) (productLoon.hasNext() ? productLoon.next() : null);
                            Iterator pdpVoodoo = detailsParams.iterator();
                            // currentActivity is the first, and here the only, product. Its id and
                            // type name the main product for both task kinds, and its JSON
                            // supplies skuPackageName.
                            BillingFlowParams.ProductDetailsParams currentActivity = (BillingFlowParams.ProductDetailsParams) (pdpVoodoo.hasNext() ? pdpVoodoo.next() : null);
                            if (ptm != null) throw null;

                            // Both values come from the ProductDetails rather than the params, so
                            // the offer token reaches the service only through the extras bundle.
                            String productIdVoodoo = currentActivity.productDetails.productId;
                            String productTypeVoodoo = currentActivity.productDetails.productType;
                            // The capability checks run in this order and only the first failure
                            // is reported, each ending the flow with its own response.
                            if (productTypeVoodoo.equals("subs") && !client.subscriptionsSupported) {
                                // Only the exact type subs needs subscription support;
                                // play_pass_subs and other types pass this check.
                                BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
                                client.setResponse(BillingResults.SUBSCRIPTIONS_UNSUPPORTED);

                            } else if (!(billingFlowParams.accountId == null && billingFlowParams.obfuscatedProfileId == null && billingFlowParams.subscriptionUpdateParams.replacementMode == 0 && !billingFlowParams.usePackageName && !billingFlowParams.offerPersonalized)
                                    && !client.extraParamsSupported) {
                                // Account id, profile id, a replacement mode, the package name
                                // flag or a personalised offer each count as an extra parameter. A
                                // product with a package name alone therefore needs extra-params
                                // support.
                                BillingLog.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                                client.setResponse(BillingResults.EXTRA_PARAMS_UNSUPPORTED);

                            } else if (firstSku.size() > 1 && !client.multiItemSupported) {
                                BillingLog.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                                client.setResponse(BillingResults.MULTI_ITEM_UNSUPPORTED);

                            } else if (!detailsParams.isEmpty() && !client.productDetailsSupported) {
                                // detailsParams holds one entry, so a ready connection without
                                // ProductDetails support always stops here.
                                BillingLog.warn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                client.setResponse(BillingResults.PRODUCT_DETAILS_UNSUPPORTED);

                            } else {
                                // future yields the Bundle that the chosen task returns. Both
                                // branches submit with the same 5000 ms value and the connection's
                                // executor.
                                Future future;
                                // Without extra-params support only the product id and type are
                                // sent, through SubscriptionTask; the bundle below is built for
                                // BuyIntentTask only.
                                if (client.extraParamsSupported) {
                                    // The capability and setting flags are read once from the
                                    // connection, before the extras are built.
                                    boolean billUpScaled = client.supportsBuyIntentV2;
                                    boolean pending = client.pendingPurchasesEnabled;
                                    boolean alternativeBilling = client.alternativeBillingEnabled;
                                    String playBillingLibraryVersion = client.playBillingVersion;
                                    int localVersion = BillingLog.sdkVersion;

                                    Bundle key = new Bundle();
                                    // The library version is put unconditionally, as the first
                                    // extra.
                                    key.putString("playBillingLibraryVersion", playBillingLibraryVersion);
                                    int replacementMode = billingFlowParams.subscriptionUpdateParams.replacementMode;
                                    if (replacementMode != 0) {
                                        key.putInt("prorationMode", replacementMode);
                                    }
                                    // TextUtils.isEmpty treats null as empty, so the null account
                                    // and profile ids set above put no extras.
                                    if (!TextUtils.isEmpty(billingFlowParams.accountId)) {
                                        key.putString("accountId", billingFlowParams.accountId);
                                    }

                                    if (!TextUtils.isEmpty(billingFlowParams.obfuscatedProfileId)) {
                                        key.putString("obfuscatedProfileId", billingFlowParams.obfuscatedProfileId);
                                    }

                                    // offerPersonalized was set to false above, so this flag is
                                    // not put.
                                    if (billingFlowParams.offerPersonalized) {
                                        key.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }

                                    if (!TextUtils.isEmpty((CharSequence) null)) {
                                        key.putStringArrayList("skusToReplace", new ArrayList<>((Arrays.asList((String) null))));
                                    }

                                    if (!TextUtils.isEmpty(billingFlowParams.subscriptionUpdateParams.oldPurchaseToken)) {
                                        key.putString("oldSkuPurchaseToken", billingFlowParams.subscriptionUpdateParams.oldPurchaseToken);
                                    }

                                    if (!TextUtils.isEmpty((CharSequence) null)) {
                                        key.putString("oldSkuPurchaseId", null);
                                    }

                                    if (!TextUtils.isEmpty((CharSequence) null)) {
                                        key.putString("originalExternalTransactionId", null);
                                    }

                                    if (!TextUtils.isEmpty((CharSequence) null)) {
                                        key.putString("paymentsPurchaseParams", null);
                                    }

                                    // Pending purchases are enabled only when the client both
                                    // supports buy intent v2 and has pending purchases turned on.
                                    if (billUpScaled && pending) {
                                        // For example, buy intent v2 support with pending
                                        // purchases off puts nothing. Pending purchases on without
                                        // v2 support also puts nothing.
                                        key.putBoolean("enablePendingPurchases", true);
                                    }

                                    // Alternative billing depends only on the connection's own
                                    // setting.
                                    if (alternativeBilling) {
                                        key.putBoolean("enableAlternativeBilling", true);
                                    }

                                    // firstSku is empty, so the else branch runs and builds the
                                    // lists from detailsParams.
                                    if (!firstSku.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator skuIterator = firstSku.iterator();
                                        if (skuIterator.hasNext()) {
                                            ((SkuDetails) skuIterator.next()).getClass();
                                            throw null;
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            key.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (firstSku.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(firstSku.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(firstSku.size() - 1);
                                            if (1 < firstSku.size()) {
                                                ((SkuDetails) firstSku.get(1)).getClass();
                                                throw null;
                                            }
                                            key.putStringArrayList("additionalSkus", additionalSkus);
                                            key.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // detailsParams was checked to be non-empty, so these
                                        // capacities are at least zero.
                                        ArrayList<String> additionalSkus = new ArrayList<>(detailsParams.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(detailsParams.size() - 1);
                                        // offerTokens gets one entry per product, but
                                        // detailsTokens and serializedDocIds skip absent values,
                                        // so their positions need not line up with offerTokens.
                                        ArrayList<String> detailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();

                                        // Index 0 is the main product, passed separately by id and
                                        // type; later products go to additionalSkus. Every product
                                        // adds an offer token, even an empty one, while details
                                        // tokens and doc ids are added only when present. With
                                        // three products there are three offer tokens and two
                                        // additional SKUs.
                                        for (int index = 0; index < detailsParams.size(); ++index) {
                                            BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) detailsParams.get(index);
                                            ProductDetails productDetails = params.productDetails;
                                            // detailsToken must be non-null, since isEmpty is
                                            // called on it directly. An empty token is skipped.
                                            if (!productDetails.detailsToken.isEmpty()) {
                                                detailsTokens.add(productDetails.detailsToken);
                                            }

                                            // This is mOfferToken, which already passed the null
                                            // check, so the added entry is not null.
                                            offerTokens.add(params.offerToken);
                                            // TextUtils.isEmpty skips both a null and an empty doc
                                            // id.
                                            if (!TextUtils.isEmpty(productDetails.serializedDocId))
                                                serializedDocIds.add(productDetails.serializedDocId);

                                            if (index > 0) {
                                                additionalSkus.add(((BillingFlowParams.ProductDetailsParams) detailsParams.get(index)).productDetails.productId);
                                                additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) detailsParams.get(index)).productDetails.productType);
                                            }
                                        }

                                        // The offer token list is put even when it holds only an
                                        // empty string.
                                        key.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!detailsTokens.isEmpty()) {
                                            key.putStringArrayList("skuDetailsTokens", detailsTokens);
                                        }

                                        if (!serializedDocIds.isEmpty()) {
                                            key.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }

                                        // With a single product there are no additional SKUs, so
                                        // neither key is put.
                                        if (!additionalSkus.isEmpty()) {
                                            key.putStringArrayList("additionalSkus", additionalSkus);
                                            key.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }

                                    // The ProductDetails path always puts the offer token list, so
                                    // a client without offer-id support stops here with
                                    // OFFER_ID_UNSUPPORTED.
                                    if (key.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerIdsSupported) {
                                        client.setResponse(BillingResults.OFFER_ID_UNSUPPORTED);
                                        return;
                                    }
                                    if (ptm != null) {
                                        throw null;
                                    }
                                    int hasSkuPackage;
                                    // The package name is taken from the first product only;
                                    // hasSkuPackage then feeds the API version choice.
                                    if (!TextUtils.isEmpty(currentActivity.productDetails.json.optString("packageName"))) {
                                        key.putString("skuPackageName", currentActivity.productDetails.json.optString("packageName"));
                                        hasSkuPackage = 1;
                                    } else {
                                        hasSkuPackage = 0;
                                    }

                                    if (!TextUtils.isEmpty(null)) {
                                        key.putString("accountName", null);
                                    }

                                    // A proxy package named in the launching activity's intent is
                                    // forwarded. If its version cannot be looked up, placeholder
                                    // text is sent instead of failing.
                                    Intent activityIntent = activity.getIntent();
                                    // A null intent is only logged, and the launch goes on without
                                    // proxy extras.
                                    if (activityIntent == null) {
                                        BillingLog.warn("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                        key.putString("proxyPackage", proxyPackage);

                                        try {
                                            // getPackageInfo throws NameNotFoundException when the
                                            // named package is not installed, which the catch
                                            // below turns into the placeholder text.
                                            key.putString("proxyPackageVersion", client.applicationContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            key.putString("proxyPackageVersion", "package not found");
                                        }
                                    }

                                    // The highest supported path wins: 17 for ProductDetails
                                    // purchases, 15 when a SKU package name was set, otherwise 9
                                    // with buy intent v2 or 6 without.
                                    int apiVersion;
                                    // A non-empty detailsParams without ProductDetails support has
                                    // already ended the flow above, so the one product that
                                    // reaches this point selects 17.
                                    if (client.productDetailsSupported && !detailsParams.isEmpty()) {
                                        apiVersion = 17;
                                    } else if (client.skuPackageSupported && hasSkuPackage != 0) {
                                        apiVersion = 15;
                                    } else {
                                        apiVersion = client.supportsBuyIntentV2 ? 9 : 6;
                                    }

                                    // BuyIntentTask receives the chosen API version, the main
                                    // product's id and type, the built params and the extras
                                    // bundle.
                                    future = client.submit(new BuyIntentTask(client, apiVersion, productIdVoodoo, productTypeVoodoo, billingFlowParams, key), 5000L, null, client.executor);
                                } else {
                                    future = client.submit(new SubscriptionTask(0, client, productIdVoodoo, productTypeVoodoo), 5000L, null, client.executor);
                                }

                                try {
                                    // The wait matches the 5000 ms given to submit. Response code
                                    // 0 means success. Any other code is reported with its debug
                                    // message and no activity starts.
                                    Bundle caveat = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    // Both values are read from the returned Bundle through
                                    // BillingLog helpers, with BillingClient as the log tag.
                                    int responseCode = BillingLog.getResponseCode(caveat, "BillingClient");
                                    String debugMessage = BillingLog.getDebugMessage(caveat, "BillingClient");
                                    if (responseCode != 0) {
                                        BillingLog.warn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        BillingResult result = new BillingResult();
                                        result.responseCode = responseCode;
                                        result.debugMessage = debugMessage;
                                        client.setResponse(result);
                                        return;
                                    }
                                    // The buy PendingIntent is handed to ProxyBillingActivity to
                                    // launch.
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    // The PendingIntent is passed on as read from the Bundle,
                                    // without a null check.
                                    intent.putExtra("BUY_INTENT", (PendingIntent) caveat.getParcelable("BUY_INTENT"));
                                    // The Activity only starts the proxy. This method does not
                                    // handle the outcome of the purchase.
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    // get throws TimeoutException when 5000 ms pass without a
                                    // result, and CancellationException when the future was
                                    // cancelled. Both map to SERVICE_TIMEOUT.
                                    BillingLog.error("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                    client.setResponse(BillingResults.SERVICE_TIMEOUT);
                                    return;
                                } catch (Exception e) {
                                    // Any other exception from waiting on the future or reading
                                    // the Bundle maps to ERROR, for example an ExecutionException
                                    // from a task that failed.
                                    BillingLog.error("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    client.setResponse(BillingResults.ERROR);
                                    return;
                                }
                                BillingResult okResult = BillingResults.OK;
                            }
                        }
    }
}
