/*
 * Data access contract for events: observe all of them, insert one, delete a batch.
 */
package unnamed;

import android.arch.lifecycle.LiveData;

import com.ellevex.skyeye.model.Event;

import java.util.List;

public interface EventDao {

    LiveData<List<Event>> getEvents();

    void insertEvent(Event event);

    void deleteEvents(List<Event> events);

}
