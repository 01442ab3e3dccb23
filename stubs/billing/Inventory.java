package billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store billing service's inventory: the items the user owns.
 */
public final class Inventory {
    private final List<String> ownedSkus;

    public Inventory(List<String> ownedSkus) {
        this.ownedSkus = new ArrayList<String>(ownedSkus);
    }

    public List getAllOwnedSkus() {
        return ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
