/*
 * Plain data holder of two ids, a label and a description.
 */
package com.dralatra.mobbles.util;

public final class ResourceEntry
{
    public String description;
    public int primaryId;
    public int secondaryId;
    public String label;
}
