/*
 * Maps a decoded group map onto a GroupImpl by walking its keys through ResponseHelper. Id, name,
 * description and mission statement are copied as text, and the creation time is parsed as an int.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Group;
import gallerio.service.GroupImpl;

public final class GroupHelper {

    /**
     * Mtrav API json fields
     */
    private static final String CREATED_RESPONSE = "created";
    private static final String DESCRIPTION_RESPONSE = "description";
    private static final String ID_RESPONSE = "id";
    private static final String MISSION_STATEMENT_RESPONSE = "mission_statement";
    private static final String NAME_RESPONSE = "name";

    /**
     * Unrecognised keys are ignored and missing ones keep GroupImpl's defaults. A "created" of
     * "12" gives 12, while a decimal or empty string throws NumberFormatException.
     */
    public static Group generateGroup(Object response, ResponseHelper responseHelper) {
        GroupImpl group = new GroupImpl();
        Map r = (Map) response;
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(ID_RESPONSE)) group.setId(value.toString());
            else if (key.equals(NAME_RESPONSE)) group.setName(value.toString());
            else if (key.equals(DESCRIPTION_RESPONSE)) group.setDescription(value.toString());
            else if (key.equals(MISSION_STATEMENT_RESPONSE)) group.setMissionStatement(value.toString());
            else if (key.equals(CREATED_RESPONSE)) group.setCreated(Integer.parseInt(value.toString()));
        }
        return group;
    }
}
