/*
 * Orders Preferences objects by their name field using the supplied Collator, so sorting follows
 * that collator's locale rules; any other element type fails the cast.
 */
package app.listeners;

import app.model.Preferences;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator {
    public final Collator collator;

    public CollatorComparator(Collator collator2) {
        this.collator = collator2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Preferences preferences = (Preferences) obj;
        return this.collator.compare(preferences.name, ((Preferences) obj2).name);
    }
}
