/*
 * Plain holder for one dblogs row, as filled by LogDatabase.getLogs.
 */
package com.dralatra.mobbles.util;

import java.sql.Date;

public final class LogEntry
{
    public String dump;
    public Date createdDate;
}
