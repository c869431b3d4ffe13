/*
 * Part of the replacement backend: the user's profile (name, sex, phone, address), kept on
 * ReplacementServer.User.
 */
package server;

class Profile {
    /** Body {"ID", "Sex": "0" or "1", "Address", "RealName", "Phone"}: the user's new profile. */
    Object getModifyMemberInfo(ReplacementServer.Call call) {
        ReplacementServer.User user = call.user;
        user.name = call.param("RealName");
        user.sex = call.param("Sex");
        user.phone = call.param("Phone");
        user.address = call.param("Address");
        user.complete = true;
        return true;
    }
}
