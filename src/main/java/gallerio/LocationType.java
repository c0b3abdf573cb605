/*
 * Constant names are matched against Location names, so renaming one changes which address User
 * returns.
 */
package gallerio;

/**
 * Kinds of a user's addresses. A location is of a kind when its name is the constant's name.
 */
public enum LocationType {
	Current, Home, Mailing, Billing
}
