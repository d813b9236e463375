package jalrilix.graves;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * A soul grave: its owner, the floor block it stands on, when it was made and the items it keeps
 * (head first, then fragment).
 */
public class SoulGrave {
    private final UUID owner;
    private final Location location;
    private final long createdAt;
    private List<ItemStack> items;

    public SoulGrave(UUID owner, Location location, long createdAt) {
        this.owner = owner;
        this.location = location == null ? null : location.clone();
        this.createdAt = createdAt;
    }

    public UUID getOwner() { return owner; }

    /**
     * A copy, so callers that add offsets do not move the grave.
     */
    public Location toLocation() { return location == null ? null : location.clone(); }

    public long getCreatedAt() { return createdAt; }

    public List<ItemStack> getItems() { return items; }

    public void setItems(List<ItemStack> items) { this.items = items; }
}
