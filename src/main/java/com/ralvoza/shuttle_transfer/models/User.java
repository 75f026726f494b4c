/*
 * Stores one user as an ORMLite row in the Users table, keyed by the UserName column, with the lot
 * and shuttle objects kept as JSON strings in their own columns. getLot and getShuttle decode
 * those strings on first use and cache the result. The matching setters update the cache and the
 * JSON together, so the two stay in step. getLastLogin parses the stored timestamp; when that
 * yields null, it saves a fallback value two days back through DbManager before returning it.
 */
package com.ralvoza.shuttle_transfer.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralvoza.shuttle_transfer.C;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.services.DateTimeDeserializer;
import com.ralvoza.shuttle_transfer.storage.DbManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "Users")
public class User {
    @DatabaseField(canBeNull = false, columnName = "UserId")
    private String UserId;

    /**
     * id = true makes UserName, not UserId, the primary key column.
     */
    @DatabaseField(canBeNull = true, columnName = "UserName", id = true)
    private String Username;

    @DatabaseField(canBeNull = true, columnName = "Email")
    private String Email;

    @DatabaseField(canBeNull = true, columnName = "PhoneNumber")
    private String PhoneNumber;

    @DatabaseField(canBeNull = true, columnName = "LastLogin")
    private String LastLogin;

    @DatabaseField(canBeNull = true, columnName = "Password")
    private String Password;

    @DatabaseField(canBeNull = true, columnName = "Language")
    private String Language;

    /**
     * Only the JSON string is persisted; _Lot caches its decoded form.
     */
    @DatabaseField(canBeNull = true, columnName = "PickupAdminLot")
    private String LotString;
    private PickupAdminLot _Lot;
    public PickupAdminLot Lot;

    @DatabaseField(canBeNull = true, columnName = "ShuttleVehicleDto")
    private String VanString;
    private ShuttleVehicleDto _Van;
    public ShuttleVehicleDto Van;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserName(String userName) {
        this.Username = userName;
    }

    public String getUserName() {
        return this.Username;
    }

    public String getEmail() {
        return this.Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPhoneNumber() {
        return this.PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    /**
     * Reading can write: when the stored string does not parse to a date, the value is reset to
     * two days before now and the whole user is saved.
     */
    public Date getLastLogin() {
        Date date = H.StringDateToDate(this.LastLogin);
        if (date == null) {
            date = H.addDays(new Date(), -2);
            this.setLastLogin(date);
            DbManager.getInstance().setUser(this);
        }
        return date;
    }

    public void setLastLogin(Date LastLogin) {
        // Stored as text in the C.TIMESTAMP pattern, which getLastLogin reads back through
        // H.StringDateToDate.
        this.LastLogin = ((new SimpleDateFormat(C.TIMESTAMP))).format(LastLogin);
    }

    public String getPassword() {
        return this.Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public PickupAdminLot getLot() {
        // Gson returns null for a null string, so a user with no stored lot re-parses on every
        // call and gets null.
        if (_Lot == null) {
            _Lot = getGson().fromJson(this.LotString, PickupAdminLot.class);
        }
        return _Lot;
    }

    public void setLot(PickupAdminLot Lot) {
        Gson gson = new Gson();
        // Cache and JSON are set together, so getLot never returns an object older than the stored
        // string.
        this._Lot = Lot;
        this.LotString = gson.toJson(Lot);
    }

    public ShuttleVehicleDto getShuttle() {
        if (_Van == null) {
            _Van = getGson().fromJson(this.VanString, ShuttleVehicleDto.class);
        }
        return _Van;
    }

    public void setShuttle(ShuttleVehicleDto Shuttle) {
        Gson gson = new Gson();
        this._Van = Shuttle;
        this.VanString = gson.toJson(Shuttle);
    }

    /**
     * A new Gson is built on each call, with DateTimeDeserializer registered for Date fields
     * during decoding.
     */
    static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTimeDeserializer());
        return gsonBuilder.create();
    }
}
