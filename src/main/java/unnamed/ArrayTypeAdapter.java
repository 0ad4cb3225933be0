/*
 * Converts between JSON arrays and Java arrays of one component type. read collects every element
 * into a list through the element adapter, then copies the list into a new array of componentType.
 * write emits each array slot in order through elementAdapter. A JSON null becomes a null array,
 * and a null array is written as JSON null.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends TypeAdapter {
	public static final ArrayTypeAdapterFactory FACTORY = new ArrayTypeAdapterFactory();
	public final MapTypeAdapter elementAdapter;
	public final Class componentType;

	public ArrayTypeAdapter(Extras constructorConstructor, TypeAdapter componentAdapter, Class componentType) {
		this.elementAdapter = new MapTypeAdapter(constructorConstructor, componentAdapter, componentType);
		this.componentType = componentType;
	}

	@Override
	public final Object read(JsonReader jsonReader) {
		// Token code 9 is treated as the null token here; nextNull consumes it so the reader moves
		// past it.
		if (jsonReader.peek() == 9) {
			jsonReader.nextNull();
			return null;
		}
		ArrayList arrayList = new ArrayList();
		jsonReader.beginArray();
		while (jsonReader.hasNext()) {
			arrayList.add(this.elementAdapter.valueAdapter.read(jsonReader));
		}
		jsonReader.endArray();
		int size = arrayList.size();
		Class cls = this.componentType;
		// Object component types can go straight through toArray into a typed array. Primitive
		// arrays can't be cast to Object[], so they are filled slot by slot with Array.set, which
		// unboxes each element; e.g. a list [1, 2] fills a new int[2].
		if (!cls.isPrimitive()) {
			return arrayList.toArray((Object[]) Array.newInstance(cls, size));
		}
		Object newInstance = Array.newInstance(cls, size);
		for (int i = 0; i < size; i++) {
			Array.set(newInstance, i, arrayList.get(i));
		}
		return newInstance;
	}

	@Override
	public final void write(JsonWriter jsonWriter, Object arrayOrig) {
		Object arrayObj = arrayOrig;
		if (arrayOrig == null) {
			jsonWriter.nullValue();
			return;
		}
		jsonWriter.beginArray();
		int length = Array.getLength(arrayObj);
		for (int i = 0; i < length; i++) {
			Object obj = Array.get(arrayObj, i);
			this.elementAdapter.write(jsonWriter, obj);
		}
		jsonWriter.endArray();
	}
}
