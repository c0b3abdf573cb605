/*
 * A serializable destination type; it declares no members of its own.
 */
package gallerio;

import java.io.Serializable;

public interface TripAdvisorDestination extends Serializable {
}
