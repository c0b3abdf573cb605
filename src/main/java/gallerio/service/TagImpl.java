/*
 * A Term that adds nothing, inheriting every field and method of TermImpl.
 */
package gallerio.service;

public class TagImpl extends TermImpl{
	
}
