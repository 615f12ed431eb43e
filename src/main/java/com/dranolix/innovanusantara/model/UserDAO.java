/*
 * Holds one member as read from Firebase. Each getter returns the public field of the same name,
 * and BerandaActivity uses uid, name, nra and regional.
 */
package com.dranolix.innovanusantara.model;

/**
 * A member's record in the users node. Firebase fills the public fields of the same names.
 */
public class UserDAO {

    public String polnum, name, phone, regional, kota, province, nra, photo, statusKendaraan, uid;

    /**
     * Firebase's getValue(UserDAO.class) needs this no-argument constructor; keys missing from a
     * record leave their fields null, as with a member who has no nra.
     */
    public UserDAO() {
    }

    public String getPolnum() {
        return polnum;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegional() {
        return regional;
    }

    public String getKota() {
        return kota;
    }

    public String getProvince() {
        return province;
    }

    public String getNra() {
        return nra;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatusKendaraan() {
        return statusKendaraan;
    }

    public String getUid() {
        return uid;
    }
}
