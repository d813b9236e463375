/*
 * Contract for loading and saving per-player LifeData, including a bulk flush.
 */
package jalrilix.storage;

import java.util.UUID;

import jalrilix.life.LifeData;

public interface PlayerDataStore {

    LifeData load(UUID uuid);

    void save(LifeData data);

    void saveAll();
}
