/*
 * Turns response maps into Schedule objects with integer from and to bounds. generateSchedules
 * passes each array element to generateSchedule and keeps only the non-null results.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gallerio.Schedule;
import gallerio.service.ScheduleImpl;

public final class ScheduleHelper { 
	private static final String FROM_RESPONSE = "from";
	private static final String TO_RESPONSE = "to";
	
	/**
	 * An empty map gives null rather than an empty schedule. The cast throws when the object is
	 * not a Map.
	 */
	public final static Schedule generateSchedule(Object object, ResponseHelper responseHelper)
	{
		@SuppressWarnings("unchecked")
		Map<Object, Object> result = (Map<Object, Object>)object;
		ScheduleImpl schedule;
		
		if (result.isEmpty())
		{
			schedule = null;
		}
		else
		{
			schedule = new ScheduleImpl();
			for (Object key : responseHelper.getKeys(result))
			{
				// The value is read straight from the map with get, not through
				// responseHelper.getValue.
				Object value = result.get(key);
				if (key.toString().equals(FROM_RESPONSE))
				{
					// Integer.valueOf turns the text into a number, so "930" becomes 930.
					// Non-integer text such as "9.5" throws NumberFormatException.
					schedule.setFrom(Integer.valueOf(value.toString()));
				}
				if (key.toString().equals(TO_RESPONSE))
				{
					schedule.setTo(Integer.valueOf(value.toString()));
				}
			}
		}
		return schedule;
	}
	
	/**
	 * Returns null both for an empty array and when every element is an empty map, so callers must
	 * check for null, not for an empty list.
	 */
	public final static List<Schedule> generateSchedules(Object[] objects, ResponseHelper responseHelper)
	{
		if (objects.length > 0)
		{
			ArrayList<Schedule> schedules = new ArrayList<Schedule>(objects.length);
			for (Object object : objects)
			{
				Schedule schedule = generateSchedule(object, responseHelper);
				if (schedule != null)
				{
					schedules.add(schedule);
				}
			}
			if (schedules.size()<=0)
			{
				schedules=null;
			}
			return schedules;
		}

		else
		{
			return null;
		}
	}
}
