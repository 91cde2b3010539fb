/*
 * Describes the two navigation actions leaving the repeat-payment screen as NavDirections objects:
 * one to the OTP-generation screen, carrying an environment string, a FortRequest and an optional
 * isFromRepeat flag, and one to the pay screen, carrying a mobile number. Callers pick an action
 * through a static factory, may adjust it with chained setters, and hand it to a NavController,
 * which reads getActionId for the route and getArguments for the Bundle the destination receives.
 * Each action keeps its arguments in its own map under the names the Bundle uses.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lannotix.fortpaymentsdk.R;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;

import java.io.Serializable;
import java.util.HashMap;

public class RepeatStcFragmentDirections {
    /**
     * Private so the class serves only as a holder for its static factories.
     */
    private RepeatStcFragmentDirections() {
    }

    @NonNull
    public static ActionRepeatStcFragmentToStcGenerateOtpFragment actionRepeatStcFragmentToStcGenerateOtpFragment(@NonNull String environment, @NonNull FortRequest merchantReq) {
        return new ActionRepeatStcFragmentToStcGenerateOtpFragment(environment, merchantReq);
    }

    @NonNull
    public static ActionRepeatStcFragmentToStcPayFragment actionRepeatStcFragmentToStcPayFragment(@NonNull String mobileNumber) {
        return new ActionRepeatStcFragmentToStcPayFragment(mobileNumber);
    }

    /**
     * Action whose Bundle always has an isFromRepeat entry, even when the flag was never set.
     */
    public static class ActionRepeatStcFragmentToStcGenerateOtpFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The environment is checked and stored before merchantReq is checked; a null merchantReq
         * still throws IllegalArgumentException, so the half-filled object is never returned.
         */
        private ActionRepeatStcFragmentToStcGenerateOtpFragment(@NonNull String environment, @NonNull FortRequest merchantReq) {
            if (environment == null) {
                throw new IllegalArgumentException("Argument \"environment\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("environment", environment);
            if (merchantReq == null) {
                throw new IllegalArgumentException("Argument \"merchantReq\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("merchantReq", merchantReq);
        }

        @NonNull
        public ActionRepeatStcFragmentToStcGenerateOtpFragment setEnvironment(@NonNull String environment) {
            if (environment == null) {
                throw new IllegalArgumentException("Argument \"environment\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("environment", environment);
            return this;
        }

        @NonNull
        public ActionRepeatStcFragmentToStcGenerateOtpFragment setMerchantReq(@NonNull FortRequest merchantReq) {
            if (merchantReq == null) {
                throw new IllegalArgumentException("Argument \"merchantReq\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("merchantReq", merchantReq);
            return this;
        }

        @NonNull
        public ActionRepeatStcFragmentToStcGenerateOtpFragment setIsFromRepeat(boolean isFromRepeat) {
            this.arguments.put("isFromRepeat", Boolean.valueOf(isFromRepeat));
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_repeatStcFragment_to_stcGenerateOtpFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("environment")) {
                String environment = (String) arguments.get("environment");
                __result.putString("environment", environment);
            }
            if (arguments.containsKey("merchantReq")) {
                FortRequest merchantReq = (FortRequest) arguments.get("merchantReq");
                // The test is on the declared class, not the runtime object: if FortRequest
                // implements Parcelable the request goes in with putParcelable, and a null value
                // takes this branch too.
                if (Parcelable.class.isAssignableFrom(FortRequest.class) || merchantReq == null) {
                    __result.putParcelable("merchantReq", Parcelable.class.cast(merchantReq));
                } else if (Serializable.class.isAssignableFrom(FortRequest.class)) {
                    __result.putSerializable("merchantReq", Serializable.class.cast(merchantReq));
                } else {
                    // Reached only when FortRequest is neither type, in which case every call
                    // fails, since the constructor always stores merchantReq.
                    throw new UnsupportedOperationException(FortRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("isFromRepeat")) {
                boolean isFromRepeat = (Boolean) arguments.get("isFromRepeat");
                __result.putBoolean("isFromRepeat", isFromRepeat);
            } else {
                __result.putBoolean("isFromRepeat", false);
            }
            return __result;
        }

        @NonNull
        public String getEnvironment() {
            return (String) arguments.get("environment");
        }

        @NonNull
        public FortRequest getMerchantReq() {
            return (FortRequest) arguments.get("merchantReq");
        }

        public boolean getIsFromRepeat() {
            return (Boolean) arguments.get("isFromRepeat");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionRepeatStcFragmentToStcGenerateOtpFragment that = (ActionRepeatStcFragmentToStcGenerateOtpFragment) object;
            if (arguments.containsKey("environment") != that.arguments.containsKey("environment")) {
                return false;
            }
            if (getEnvironment() != null ? !getEnvironment().equals(that.getEnvironment()) : that.getEnvironment() != null) {
                return false;
            }
            if (arguments.containsKey("merchantReq") != that.arguments.containsKey("merchantReq")) {
                return false;
            }
            if (getMerchantReq() != null ? !getMerchantReq().equals(that.getMerchantReq()) : that.getMerchantReq() != null) {
                return false;
            }
            if (arguments.containsKey("isFromRepeat") != that.arguments.containsKey("isFromRepeat")) {
                return false;
            }
            if (getIsFromRepeat() != that.getIsFromRepeat()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getEnvironment() != null ? getEnvironment().hashCode() : 0);
            result = 31 * result + (getMerchantReq() != null ? getMerchantReq().hashCode() : 0);
            result = 31 * result + (getIsFromRepeat() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRepeatStcFragmentToStcGenerateOtpFragment(actionId=" + getActionId() + "){"
                    + "environment=" + getEnvironment()
                    + ", " + "merchantReq=" + getMerchantReq()
                    + ", " + "isFromRepeat=" + getIsFromRepeat()
                    + "}";
        }
    }

    /**
     * Action to the pay screen; its single argument is the mobile number, always present since
     * nothing removes it from the map.
     */
    public static class ActionRepeatStcFragmentToStcPayFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionRepeatStcFragmentToStcPayFragment(@NonNull String mobileNumber) {
            if (mobileNumber == null) {
                throw new IllegalArgumentException("Argument \"mobileNumber\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("mobileNumber", mobileNumber);
        }

        @NonNull
        public ActionRepeatStcFragmentToStcPayFragment setMobileNumber(@NonNull String mobileNumber) {
            if (mobileNumber == null) {
                throw new IllegalArgumentException("Argument \"mobileNumber\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("mobileNumber", mobileNumber);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_repeatStcFragment_to_stcPayFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("mobileNumber")) {
                String mobileNumber = (String) arguments.get("mobileNumber");
                __result.putString("mobileNumber", mobileNumber);
            }
            return __result;
        }

        @NonNull
        public String getMobileNumber() {
            return (String) arguments.get("mobileNumber");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionRepeatStcFragmentToStcPayFragment that = (ActionRepeatStcFragmentToStcPayFragment) object;
            if (arguments.containsKey("mobileNumber") != that.arguments.containsKey("mobileNumber")) {
                return false;
            }
            if (getMobileNumber() != null ? !getMobileNumber().equals(that.getMobileNumber()) : that.getMobileNumber() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getMobileNumber() != null ? getMobileNumber().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRepeatStcFragmentToStcPayFragment(actionId=" + getActionId() + "){"
                    + "mobileNumber=" + getMobileNumber()
                    + "}";
        }
    }
}
