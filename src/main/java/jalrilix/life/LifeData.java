package jalrilix.life;

import java.util.UUID;

/**
 * One player's stored life count. -1 marks a record the store has never seen.
 */
public class LifeData {

	private final UUID uuid;
	private int lives;

	public LifeData(UUID uuid, int lives) {
		this.uuid = uuid;
		this.lives = lives;
	}

	public UUID getUuid() {
		return uuid;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}
}
