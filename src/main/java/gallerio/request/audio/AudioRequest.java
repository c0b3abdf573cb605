/*
 * Declares an empty interface with no methods, so it serves only as a marker type.
 */
package gallerio.request.audio;

public interface AudioRequest {
}
