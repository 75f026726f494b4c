/*
 * Carries one pickup as received: customer, gate, color, party size, scenario, assigned vehicle
 * and timestamps as strings, with status codes held both as ints and as enums. Date getters parse
 * the strings on demand. The requested and assigned dates are cached after the first successful
 * parse, while the update dates are parsed again on every call. Enum getters fill in the enum from
 * the int ordinal when it is missing, and the enum setters keep both in step. A second constructor
 * builds sample pickups with generated names, a random color and a random party size.
 */
package com.ralvoza.shuttle_transfer.models;

import com.ralvoza.shuttle_transfer.C;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PickupShuttleDto {

    private int Id;
    private String AcceptedOn;
    private String CustomerName;
    private String Gate;
    private String AssignedOn;
    private Date AssignedOnDate;
    private String RequestedOn;
    private Date RequestedOnDate;
    private String Color;
    private String Persons;
    private String ScenarioTitle;
    private Integer ShuttleVehicleId;
    private String CustomerPhone;
    /**
     * Ordinal of enPickupStatus; getStatusEnum derives the enum from it when StatusEnum is null.
     */
    private int Status;
    private enPickupStatus StatusEnum;
    private String UpdatedOn;
    private String PreviousUpdatedOn;
    private int ShuttleStatus;
    private enShuttleStatus ShuttleStatusEnum;
    private String CancellationReason;

    /**
     * Parses AssignedOn and RequestedOn with C.DATEFORMATWITHSECONDS, while milliSdf parses the
     * update timestamps with C.TIMESTAMP, the same pattern PickupAdminProvider uses for its mark.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat milliSdf;

    public PickupShuttleDto() {
    }

    /**
     * Sample constructor: the name is "Onoma<id> Epwnymo<id>", so splitting into first and last
     * name works, and the gate is the id followed by "f". The int status codes stay 0 while the
     * enums are set.
     */
    public PickupShuttleDto(int id, enPickupStatus statusEnum, enShuttleStatus shuttleStatusEnum) {
        String[] colors = {"#670002", "#8a2be2", "#e10531", "#2f5ac6", "#e50000"};
        Id = id;
        CustomerName = "Onoma" + id + " Epwnymo" + id;
        Gate = id + "f";
        StatusEnum = statusEnum;
        Color = colors[new Random().nextInt(colors.length)];
        // nextInt(4) gives 0 to 3, so adding one gives a party size of 1 to 4.
        Persons = String.valueOf(new Random().nextInt(4) + 1);
        ScenarioTitle = "\u0391\u03c6\u03af\u03be\u03b5\u03b9\u03c2";
        ShuttleStatusEnum = shuttleStatusEnum;
        CustomerPhone = "6900000000";
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public Integer getShuttleVehicleId() {
        return ShuttleVehicleId;
    }

    public void setShuttleVehicleId(Integer shuttleVehicleId) {
        this.ShuttleVehicleId = shuttleVehicleId;
    }

    public enPickupStatus getStatusEnum() {
        if (StatusEnum == null) {
            // Uses the int as an index into declaration order, so a code outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException. The result is cached, so a later setStatus(int) does
            // not change what this returns.
            StatusEnum = enPickupStatus.values()[Status];
        }
        return StatusEnum;
    }

    public String getPreviousUpdatedOn() {
        return PreviousUpdatedOn;
    }

    public void setPreviousUpdatedOn(String previousUpdatedOn) {
        PreviousUpdatedOn = previousUpdatedOn;
    }

    public String getRequestedOn() {
        return RequestedOn;
    }

    public void setRequestedOn(String requestedOn) {
        RequestedOn = requestedOn;
    }

    public Date getRequestedOnDate() {
        // Parses once and caches the result. A parse failure is logged and returns null, and the
        // parse is tried again on the next call.
        if (RequestedOnDate == null && RequestedOn != null) {
            if (sdf == null) {
                sdf = new SimpleDateFormat(C.DATEFORMATWITHSECONDS, Locale.getDefault());
            }

            try {
                RequestedOnDate = sdf.parse(RequestedOn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return RequestedOnDate;
    }

    public String getAcceptedOn() {
        return AcceptedOn;
    }

    public void setAcceptedOn(String acceptedOn) {
        AcceptedOn = acceptedOn;
    }

    /**
     * Not cached: each call parses UpdatedOn again and returns null when parsing fails.
     */
    public Date getUpdatedOnDate() {
        if (milliSdf == null) {
            milliSdf = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault());
        }

        try {
            return milliSdf.parse(UpdatedOn);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Date getPreviousUpdatedOnDate() {
        if (milliSdf == null) {
            milliSdf = new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault());
        }

        try {
            return milliSdf.parse(PreviousUpdatedOn);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public void setStatusEnum(enPickupStatus statusEnum) {
        this.StatusEnum = statusEnum;
        // Keeps the int code in step with the enum through its ordinal; for example, Completed
        // stores 4.
        this.Status = statusEnum.ordinal();
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        // Sets only the int; a StatusEnum that is already set or cached keeps its old value.
        Status = status;
    }

    public int getShuttleStatus() {
        return ShuttleStatus;
    }

    public void setShuttleStatus(int shuttleStatus) {
        ShuttleStatus = shuttleStatus;
    }

    public enShuttleStatus getShuttleStatusEnum() {
        if (ShuttleStatusEnum == null) {
            // Same ordinal lookup as getStatusEnum; valid codes are 0 to 3.
            ShuttleStatusEnum = enShuttleStatus.values()[ShuttleStatus];
        }
        return ShuttleStatusEnum;
    }

    public void setShuttleStatusEnum(enShuttleStatus shuttleStatusEnum) {
        this.ShuttleStatusEnum = shuttleStatusEnum;
        this.ShuttleStatus = shuttleStatusEnum.ordinal();
    }

    public String getCancellationReason() {
        return CancellationReason;
    }

    public void setCancellationReason(String cancellationReason) {
        this.CancellationReason = cancellationReason;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }

    public String getGate() {
        return Gate;
    }

    public void setGate(String gate) {
        this.Gate = gate;
    }

    public int getColorInt() {
        // Color must be a string that Color.parseColor accepts, such as "#670002"; anything else
        // throws IllegalArgumentException.
        return android.graphics.Color.parseColor(Color);
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        this.Color = color;
    }

    public String getPersons() {
        return Persons;
    }

    public void setPersons(String persons) {
        this.Persons = persons;
    }

    public String getScenarioTitle() {
        return ScenarioTitle;
    }

    public void setScenarioTitle(String scenarioTitle) {
        this.ScenarioTitle = scenarioTitle;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.CustomerPhone = customerPhone;
    }

    public String getAssignedOn() {
        return AssignedOn;
    }

    public void setAssignedOn(String assignedOn) {
        this.AssignedOn = assignedOn;
    }

    public Date getAssignedOnDate() {
        if (AssignedOnDate == null && AssignedOn != null) {
            if (sdf == null) {
                sdf = new SimpleDateFormat(C.DATEFORMATWITHSECONDS, Locale.getDefault());
            }

            try {
                AssignedOnDate = sdf.parse(AssignedOn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return AssignedOnDate;
    }

    /**
     * Cuts the last word and its space from the end. For "Onoma7 Epwnymo7" (15 chars), the last
     * name is 8 chars plus 1 for the space, leaving "Onoma7". A name without a space is returned
     * whole.
     */
    public String getFirstName() {
        int lastNameLength = getLastName().length();
        if (lastNameLength > 0) {
            lastNameLength++;    // plus one for space
        }

        return CustomerName.substring(0, CustomerName.length() - lastNameLength);
    }

    public String getLastName() {
        // Without a space, the last name is empty and the whole name counts as the first name.
        if (!CustomerName.contains(" ")) {
            return "";
        }

        String[] names = CustomerName.split(" ");
        return names[names.length - 1];
    }

    public boolean hasLastName() {
        String lastName = getLastName();

        // True when the name contains a space and its last word is not empty.
        return lastName != null && !lastName.isEmpty();
    }

    /**
     * The int Status indexes these constants, so reordering them changes what stored codes mean.
     */
    public enum enPickupStatus {
        Created,
        Accepted,
        Rejected,
        CancelledByUser,
        Completed,
        CancelledByCarPark
    }

    /**
     * ShuttleStatus indexes these constants in the same way; PickupAdminProvider treats Pending
     * apart from all the others.
     */
    public enum enShuttleStatus {
        Pending,
        Accepted,
        PickedUp,
        Cancelled
    }
}
