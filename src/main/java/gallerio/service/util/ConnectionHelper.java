/*
 * Maps a decoded invitation map onto an InvitationImpl. The id is copied as text, inviter and
 * invitee are each built as users by UserHelper, and "updated" and "created" are parsed as ints.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Invitation;
import gallerio.service.InvitationImpl;

public class ConnectionHelper {

    private static final String CREATED_RESPONSE = "created";
    private static final String ID_RESPONSE = "id";
    private static final String INVITEE_RESPONSE = "invitee";
    private static final String INVITER_RESPONSE = "inviter";
    private static final String UPDATED_RESPONSE = "updated";

    /**
     * Keys are walked through ResponseHelper and unknown ones are skipped. A missing key leaves
     * its field at InvitationImpl's default, and a non-integer timestamp throws
     * NumberFormatException.
     */
    public static Invitation generateInvitation(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        InvitationImpl invitation = new InvitationImpl();
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(ID_RESPONSE)) invitation.setId(value.toString());
            else if (key.equals(INVITER_RESPONSE)) invitation.setInviter(UserHelper.generateUser(value, responseHelper));
            else if (key.equals(INVITEE_RESPONSE)) invitation.setInvitee(UserHelper.generateUser(value, responseHelper));
            else if (key.equals(UPDATED_RESPONSE)) invitation.setUpdated(Integer.valueOf(value.toString()));
            else if (key.equals(CREATED_RESPONSE)) invitation.setCreated(Integer.valueOf(value.toString()));
        }
        return invitation;
    }
}
