/*
 * Plain holder for one recent order: service, cid, issue date, width, height.
 */
package app.catalog2;

import java.util.Date;

public class RecentOrder {

    public long serviceId;
    public String cid;
    public Date issueDate;
    public int width;
    public int height;

}
