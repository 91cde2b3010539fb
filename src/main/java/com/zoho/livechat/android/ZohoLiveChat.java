/*
 * A static front that passes visitor calls to ZohoSalesIQ.Visitor and returns the application
 * manager. Its FAQ part fetches an article through ArticlesRepository and, if it is found, starts
 * ArticlesActivity from the application context. The optional listener then gets one of three
 * result codes.
 */
package com.zoho.livechat.android;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.livechat.android.listeners.OpenArticleListener;
import com.zoho.livechat.android.modules.knowledgebase.data.repository.ArticlesRepository;
import com.zoho.livechat.android.modules.knowledgebase.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.operation.LanlaNixApplicationManager;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.salesiqembed.ZohoSalesIQ;

import kotlin.Unit;

/**
 * The SDK's older entry point, kept for the calls the SDK makes on itself.
 */
public final class ZohoLiveChat {

    /**
     * Private constructors stop these holders from being instantiated, since every member is
     * static.
     */
    private ZohoLiveChat() {
    }

    @Nullable
    public static LanlaNixApplicationManager getApplicationManager() {
        return LanlaNixApplicationManager.getInstance();
    }

    public static final class Visitor {
        private Visitor() {
        }

        public static void setEmail(@Nullable String email) {
            ZohoSalesIQ.Visitor.setEmail(email);
        }

        public static void setContactNumber(@Nullable String number) {
            ZohoSalesIQ.Visitor.setContactNumber(number);
        }

        @Nullable
        public static String getQuestion() {
            return ZohoSalesIQ.Visitor.getQuestion();
        }
    }

    public static final class FAQ {
        public static final int OPENED = 0;
        public static final int ARTICLE_NOT_FOUND = 1;
        public static final int NOT_INITIALISED = 2;

        private FAQ() {
        }

        /**
         * Opens the article on the articles screen; the listener learns whether it was found.
         */
        public static void openArticle(@NonNull String articleId, @Nullable OpenArticleListener listener) {
            // Without an application context no activity can be started, so the listener gets
            // NOT_INITIALISED and nothing is fetched.
            if (MobilistenInitProvider.application() == null) {
                deliverOpenArticleResult(listener, NOT_INITIALISED, "The SDK is not initialised");
                return;
            }
            ArticlesRepository.getInstance().fetchArticle(articleId, article -> {
                if (article == null) {
                    deliverOpenArticleResult(listener, ARTICLE_NOT_FOUND, "Article not found");
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an activity.
                    Intent intent = new Intent(MobilistenInitProvider.application(), ArticlesActivity.class)
                            .putExtra(ArticlesActivity.EXTRA_ARTICLE_ID, articleId)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MobilistenInitProvider.application().startActivity(intent);
                    // OPENED is reported as soon as startActivity returns, not when the article
                    // screen has appeared.
                    deliverOpenArticleResult(listener, OPENED, null);
                }
                // The callback returns Kotlin's Unit, so the Java lambda ends with Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }

        /**
         * Does nothing when listener is null, so callers can pass a null listener without checking
         * it first.
         */
        public static Unit deliverOpenArticleResult(@Nullable OpenArticleListener listener, Integer code, @Nullable String message) {
            if (listener != null) {
                listener.onComplete(code, message);
            }
            return Unit.INSTANCE;
        }
    }
}
