package gallerio;

/**
 * An item of the social activity stream (not an Android screen).
 */
public interface Activity extends Content {
}
