/*
 * Describes the single navigation action from the OTP-generation screen to the pay screen as a
 * NavDirections object that carries the mobile number. The static factory builds it,
 * setMobileNumber can replace the number, and a NavController reads getActionId for the route and
 * getArguments for the Bundle the pay screen receives. The number is kept in a map under the same
 * key it gets in the Bundle.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lannotix.fortpaymentsdk.R;

import java.util.HashMap;

public class StcGenerateOtpFragmentDirections {
    /**
     * Private so the class is used only through its static factory.
     */
    private StcGenerateOtpFragmentDirections() {
    }

    @NonNull
    public static ActionStcGenerateOtpFragmentToStcPayFragment actionStcGenerateOtpFragmentToStcPayFragment(@NonNull String mobileNumber) {
        return new ActionStcGenerateOtpFragmentToStcPayFragment(mobileNumber);
    }

    public static class ActionStcGenerateOtpFragmentToStcPayFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Throws IllegalArgumentException on a null number, which keeps getMobileNumber from
         * returning null.
         */
        private ActionStcGenerateOtpFragmentToStcPayFragment(@NonNull String mobileNumber) {
            if (mobileNumber == null) {
                throw new IllegalArgumentException("Argument \"mobileNumber\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("mobileNumber", mobileNumber);
        }

        @NonNull
        public ActionStcGenerateOtpFragmentToStcPayFragment setMobileNumber(@NonNull String mobileNumber) {
            if (mobileNumber == null) {
                throw new IllegalArgumentException("Argument \"mobileNumber\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("mobileNumber", mobileNumber);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_stcGenerateOtpFragment_to_stcPayFragment;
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
            ActionStcGenerateOtpFragmentToStcPayFragment that = (ActionStcGenerateOtpFragmentToStcPayFragment) object;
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
            return "ActionStcGenerateOtpFragmentToStcPayFragment(actionId=" + getActionId() + "){"
                    + "mobileNumber=" + getMobileNumber()
                    + "}";
        }
    }
}
