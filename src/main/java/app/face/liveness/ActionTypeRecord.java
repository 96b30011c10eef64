/*
 * Pairs a liveness action code with one value measured from a face, such as a probability, a head
 * angle or a mouth-open flag; both fields are public and nullable.
 */
package app.face.liveness;

public class ActionTypeRecord
{

    public Integer actionType;
    public Float value;

    public ActionTypeRecord(Integer actionType, Float value)
    {
        this.actionType = actionType;
        this.value = value;
    }

    public Integer getActionType()
    {
        return actionType;
    }

    public Float getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return "ActionTypeRecord{" +
                "actionType=" + actionType +
                ", actionValue=" + value +
                '}';
    }
}
