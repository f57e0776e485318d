package app.sort;

import app.model.Coupon;
import app.model.Fare;
import app.model.Leg;
import app.model.Marker;
import app.model.Preferences;
import app.model.Profile;
import app.model.Review;

import java.util.Comparator;
import java.util.Random;

/**
 * The list orders of the app, chosen by kind. Kinds 1 to 5, 8 to 11 and 13 order goods (Preferences),
 * 6 customer comments (Marker) by date, 14 warehouses (Fare) and 16 legs by distance, 15 exit factors (Coupon) by
 * date, 17 to 19 ledger rows (Review) and 20 follow-up rows (Profile). Callers reverse a kind for
 * a descending order.
 */
public final class SortComparator implements Comparator {
    public final int kind;
    public final int salt = new Random().nextInt();

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                return String.valueOf(((Preferences) obj).kalaName).compareTo(String.valueOf(((Preferences) obj2).kalaName));
            case 2:
            case 3:
                return Double.compare(((Preferences) obj).price, ((Preferences) obj2).price);
            case 4:
            case 11:
                return Integer.compare(((Preferences) obj).kalaId, ((Preferences) obj2).kalaId);
            case 5:
                // A shuffle that stays a total order: each id is mixed with this comparator's salt.
                return Integer.compare((((Preferences) obj).kalaId ^ this.salt) * 0x9E3779B9, (((Preferences) obj2).kalaId ^ this.salt) * 0x9E3779B9);
            case 6:
                return String.valueOf(((Marker) obj).date).compareTo(String.valueOf(((Marker) obj2).date));
            case 8:
                return String.valueOf(((Preferences) obj).manualId).compareTo(String.valueOf(((Preferences) obj2).manualId));
            case 9:
                return Double.compare(((Preferences) obj2).stockCount, ((Preferences) obj).stockCount);
            case 10:
                return Integer.compare(((Preferences) obj2).kalaId, ((Preferences) obj).kalaId);
            case 13:
                return Double.compare(((Preferences) obj2).score, ((Preferences) obj).score);
            case 14:
                return Double.compare(((Fare) obj).distance, ((Fare) obj2).distance);
            case 16:
                return Double.compare(((Leg) obj).distance, ((Leg) obj2).distance);
            case 15:
                return String.valueOf(((Coupon) obj).date).compareTo(String.valueOf(((Coupon) obj2).date));
            case 17:
                return Integer.compare(((Review) obj).id, ((Review) obj2).id);
            case 18:
            case 19:
                return Double.compare(((Review) obj).amount, ((Review) obj2).amount);
            default:
                return Integer.compare(((Profile) obj).code, ((Profile) obj2).code);
        }
    }
}
