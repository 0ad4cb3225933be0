/*
 * Runs the subscription purchase screen: it binds the price, period, badge and button views,
 * starts billing and reacts to purchase results. onCreate creates a PurchasesStatusListener and
 * sets it as the BillingManager's listener. It passes the listener any product details already
 * cached, then connects. Each button and the close text gets a PurchasesClickListener with its own
 * index. launchPurchaseFlow turns the loaded subscription details plus an offer token into
 * BillingFlowParams and launches the billing flow. Results handed to onPurchasesUpdated lead to
 * acknowledgement, refresh and toasts. onResume refreshes purchases when the manager is ready, and
 * onDestroy ends the client connection.
 */
package com.talvotro.motorcar.animation;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import unnamed.BillingFlowParams;
import unnamed.BillingFlowParamsBuilder;
import unnamed.BillingManager;
import unnamed.BillingResult;
import unnamed.FullscreenBaseActivity;
import unnamed.Logger3;
import unnamed.ProductDetails;
import unnamed.ProductDetailsParams;
import unnamed.ProductDetailsParamsBuilder;
import unnamed.Purchase;
import unnamed.PurchaseRunnable;
import unnamed.PurchasesClickListener;
import unnamed.PurchasesStatusListener;
import unnamed.PurchasesUpdatedListener;

public class PurchasesActivity extends FullscreenBaseActivity implements PurchasesUpdatedListener {

    /**
     * This index goes to the monthly button's click listener; the other buttons and the close text
     * use 1 to 4.
     */
    public static final int INITIAL_STATE = 0;

    public Button btnSubMonth;
    public TextView tv_sub_close;
    public BillingManager billingManager;
    public HorizontalScrollView tariffsScroll;
    /**
     * Created in onCreate, set as the billing manager's listener, and passed to every
     * refreshPurchases call in this activity.
     */
    public PurchasesStatusListener locationSource;

    public Button btnSub3Month;
    public Button btnSubYear;
    public Button btnLifetime;
    public TextView tvSubscriptionStatus;
    public TextView priceMonth;
    public TextView price3Month;
    public TextView priceYear;
    public TextView priceLifetime;
    public TextView period3Month;
    public TextView periodYear;
    public TextView periodLifetime;
    public TextView badgeDiscount3Month;
    public TextView badgeDiscountYear;

    public String pendingSku;
    public String pendingSkuAlt;
    public String pendingOfferToken;
    public boolean isConnecting;
    public boolean isLoading;
    public long firstTimestamp = (long) 0;
    public long secondTimestamp = (long) 0;
    public long thirdTimestamp = (long) 0;
    public long fourthTimestamp = (long) 0;
    /**
     * Read by formatPrice; while it is null, the formatter keeps the currency of the default
     * locale.
     */
    public String currencyCode = null;

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Обработка результата покупки
        if (billingResult.responseCode == 0 && purchases != null) {
            // Only a zero code with a non-null list enters this loop; a zero code with null
            // purchases falls through to the generic error toast at the end.
            for (Purchase purchase : (List<Purchase>) purchases) {
                // Покупки с purchaseState == 4 пропускаем
                final int purchaseState = purchase.json.optInt("purchaseState", 1);
                // optInt returns 1 when purchaseState is absent, so such a purchase is handled
                // like any state other than 4.
                if (purchaseState != 4) {
                    // Each accepted purchase triggers its own acknowledgement, UI update, refresh
                    // and long toast, so two purchases in one callback show two toasts.
                    billingManager.acknowledgePurchase(purchase);
                    // Обновляем UI на главном потоке
                    runOnUiThread(new PurchaseRunnable(this, 1));
                    billingManager.refreshPurchases(locationSource);
                    Toast.makeText(PurchasesActivity.this,
                            R.string.toast_purchase_success, Toast.LENGTH_LONG).show();
                }
            }
        } else if (billingResult.responseCode == 1) {
            // Покупка отменена пользователем
            Toast.makeText(PurchasesActivity.this,
                    R.string.toast_purchase_cancelled, Toast.LENGTH_SHORT).show();
        } else if (billingResult.responseCode == 7) {
            // Товар уже куплен - синхронизируем
            Toast.makeText(PurchasesActivity.this,
                    R.string.error_already_owned, Toast.LENGTH_SHORT).show();
            billingManager.refreshPurchases(locationSource);
        } else if (billingResult.responseCode == 2) {
            // Сервис недоступен
            Toast.makeText(PurchasesActivity.this,
                    R.string.error_service_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            // Every other response code shows the generic error string, filled in with the
            // result's debug message.
            Toast.makeText(PurchasesActivity.this,
                    getString(R.string.error_purchase_generic, billingResult.debugMessage),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // ===================== ЖИЗНЕННЫЙ ЦИКЛ АКТИВИТИ =====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById would find none of
        // these views.
        setContentView(R.layout.activity_purchase);
        // Created before the billing manager, because it is set as that manager's listener.
        this.locationSource = new PurchasesStatusListener(this);
        // Получаем handler с главным Looper'ом
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Tariff buttons
        tariffsScroll = findViewById(R.id.block_tariffs);

        // Текст статуса подписки
        tvSubscriptionStatus = findViewById(R.id.tv_subscription_status);
        tv_sub_close= findViewById(R.id.tv_subscription_close);
        // Price and period TextViews
        priceMonth = findViewById(R.id.price_month);
        price3Month = findViewById(R.id.price_3month);
        priceYear = findViewById(R.id.price_year);
        priceLifetime = findViewById(R.id.price_lifetime);
        period3Month = findViewById(R.id.period_3month);
        periodYear = findViewById(R.id.period_year);
        periodLifetime = findViewById(R.id.period_lifetime);

        // Discount badges
        badgeDiscount3Month = findViewById(R.id.badge_discount_3month);
        badgeDiscountYear = findViewById(R.id.badge_discount_year);
        TextView badgeDiscountLifetime = findViewById(R.id.badge_discount_lifetime);

        // Subscription buttons
        btnSubMonth = findViewById(R.id.btn_sub_month);
        btnSub3Month = findViewById(R.id.btn_sub_3month);
        btnSubYear = findViewById(R.id.btn_sub_year);
        btnLifetime = findViewById(R.id.btn_lifetime);

        // Set click listeners
        btnSubMonth.setOnClickListener(new PurchasesClickListener(this, INITIAL_STATE));
        // Each view gets this activity and a distinct index from 0 to 4, which is all the shared
        // listener class receives to tell the views apart.
        btnSub3Month.setOnClickListener(new PurchasesClickListener(this, 1));
        btnSubYear.setOnClickListener(new PurchasesClickListener(this, 2));
        btnLifetime.setOnClickListener(new PurchasesClickListener(this, 3));
        tv_sub_close.setOnClickListener(new PurchasesClickListener(this, 4));

        // Инициализация BillingManager
        billingManager = new BillingManager(this, this);
        // The listener is assigned before the cached details are delivered and before connect() is
        // called.
        billingManager.listener = this.locationSource;
        // Если детали продуктов уже есть — сразу передаём их слушателю
        ProductDetails subsDetails = billingManager.subsDetails;
        // Details are delivered when either product type is cached, so the listener can receive
        // one of the two as null.
        if (subsDetails != null || billingManager.inappDetails != null) {
            this.locationSource.onProductDetailsLoaded(subsDetails, billingManager.inappDetails);
        }
        billingManager.connect();

        // Without an action bar, the up arrow, title and colored background are all skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.color_setting_bg));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both the manager and its client are checked, so a destroy that happens before billing
        // was set up does not touch any connection.
        if (billingManager != null && billingManager.billingClient != null) {
            billingManager.billingClient.endConnection();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar home arrow closes this screen; every other item goes to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Обновляем покупки при возвращении на экран
        if (billingManager != null && billingManager.isReady()) {
            billingManager.refreshPurchases(locationSource);
        }
    }

    // ===================== ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ =====================
    /**
     * Форматирует цену из микроединиц в читаемый вид
     * Использует Locale по умолчанию для разделителя (точка или запятая)
     * NumberFormat автоматически использует символ валюты из локали устройства
     */
    public final String formatPrice(long priceMicros) {
        // Example: 149_990_000 micros become 149.99 before formatting.
        double price = priceMicros / 1_000_000.0;
        try {
            // NumberFormat.getCurrencyInstance() использует валюту из локали устройства
            // для форматирования суммы (добавляет символ валюты и разделитель)
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            // An unknown code makes Currency.getInstance throw IllegalArgumentException, which
            // sends the call to the fallback. The fallback formats two decimals with the default
            // locale and appends the raw code, so 149.99 with RUB gives "149.99 RUB", or "149,99
            // RUB" in locales that use a comma.
            if (currencyCode != null) {
                // setCurrency() устанавливает код валюты (например RUB)
                // Сам форматтер НЕ берёт цену/валюту — он только форматирует переданную цену
                formatter.setCurrency(Currency.getInstance(currencyCode));
            }
            // Форматируем сумму с автоматическим разделителем и символом валюты
            // Разделитель десятичной части (точка или запятая) определяется локалью устройства
            return formatter.format(price);
        } catch (Exception e) {
            // Если что-то пошло не так — фолбэк на строковый формат
            return String.format("%.2f %s", price, currencyCode != null ? currencyCode : "");
        }
    }

    // ===================== ЗАПУСК ПОКУПКИ =====================

    /**
     * Запускает процесс покупки подписки
     *
     * @param offerToken - токен предложения для подписки
     */
    public final void launchPurchaseFlow(String offerToken) {
        // Проверяем, что токен предложения задан
        if (offerToken == null || offerToken.isEmpty()) {
            Toast.makeText(this, R.string.error_offer_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // When the client is not ready, the user is told, a connection attempt is started, and
        // this call returns without launching; a later tap is needed to try again.
        if (!this.billingManager.isReady()) {
            Toast.makeText(this, R.string.error_play_not_connected, Toast.LENGTH_SHORT).show();
            this.billingManager.connect();
            return;
        }
        if (this.billingManager.isReady() == false) {
            // Если нет - пытаемся подключиться
            this.billingManager.connect();
            return;
        }
        // Проверяем, загружены ли продукты
        ProductDetails productDetails = billingManager.subsDetails;
        // Only subscription details are used here; if they are missing, the flow stops with a log
        // entry and no toast.
        if (productDetails == null) {
            Log.e("BillingManager", "Subscription product details not loaded");
            return;
        }
        // 1. Создаем список для параметров продуктов
        List productDetailsParamsList = new ArrayList<>();
        // 2. Билдер 1: параметры для покупки товара
        ProductDetailsParamsBuilder builderOne = new ProductDetailsParamsBuilder();
        // 3. Устанавливаем информацию о продукте
        builderOne.product = productDetails;
        // 4. Берём токен предложения из деталей продукта (если есть)
        if (productDetails.getDetails() != null) {
            productDetails.getDetails();
            String originalOfferToken = productDetails.getDetails().offerToken;
            if (originalOfferToken != null) {
                builderOne.offerToken = originalOfferToken;
            }
        }
        // 5. Переданный offerToken переопределяет токен из деталей
        boolean isOfferTokenEmpty = TextUtils.isEmpty(offerToken);
        if (isOfferTokenEmpty == false) {
            builderOne.offerToken = offerToken;
            if (builderOne.product != null) {
                // ProductDetailsParams is built from builderOne with its product and final offer
                // token, and the one-item list is copied into the flow builder.
                productDetailsParamsList.add(new ProductDetailsParams(builderOne));
                // 6. Создаем BillingFlowParams
                BillingFlowParamsBuilder builderTwo = new BillingFlowParamsBuilder();
                builderTwo.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
                BillingFlowParams billingFlowParams = builderTwo.build();
                // 7. Запускаем flow покупки через клиент
                BillingResult result = this.billingManager.billingClient.launchBillingFlow(this, billingFlowParams);
                // A non-zero response is only logged, so the user sees no message from this path.
                if (result.responseCode != 0) {
                    // Ошибка при запуске
                    Log.e("BillingManager", "launchBillingFlow error: " + result.debugMessage);
                }
                return;
            }
            Logger3.error("ProductDetails is required for constructing ProductDetailsParams.");
            return;
        }
        Logger3.warnInvalid("offerToken can not be empty");
    }
}
