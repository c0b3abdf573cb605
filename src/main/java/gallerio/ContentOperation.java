/*
 * The order of the constants fixes ordinal() and compareTo, so reordering VIEW, UPDATE and DELETE
 * changes both.
 */
package gallerio;

/**
 * What a permission lets a user, group or role do with a content item.
 */
public enum ContentOperation {
	VIEW, UPDATE, DELETE
}
