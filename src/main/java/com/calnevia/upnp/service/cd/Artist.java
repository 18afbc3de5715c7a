/*
 * Holds one credited artist: a name plus an optional role string, which the two-argument
 * constructor maps to a Role constant when the string equals a constant's name. Artists collects
 * these and filters on the mapped Role.
 */
package com.calnevia.upnp.service.cd;

public class Artist {

    String name;
    String roleName;
    Role role;


    public Artist(String name) {
        this(name, null);
    }


    /**
     * A role string that names no constant, such as "Composer", leaves role null while roleName
     * keeps the text; a null role skips the lookup entirely.
     */
    public Artist(String name, String role) {
        this.name = name;
        this.roleName = role;
        if (role != null) {
            this.role = Role.getForRoleName(role);
        }
    }

    public String getName() {
        return name;
    }


    public String getRoleName() {
        return roleName;
    }


    public Role getRole() {
        return role;
    }


    @Override
    public String toString() {
        return "Artist{" +
                "name='" + name + '\'' +
                ", roleName='" + roleName + '\'' +
                ", role=" + role +
                '}';
    }



    public static enum Role {
        AlbumArtist,
        Performer
        ;

        /**
         * Matching is exact and case-sensitive, so "performer" finds nothing and yields null.
         */
        private static Role getForRoleName(String roleName) {
            for (Role role : Role.values()) {
                if (role.toString().equals(roleName)) {
                    return role;
                }
            }
            return null;
        }
    }
}
