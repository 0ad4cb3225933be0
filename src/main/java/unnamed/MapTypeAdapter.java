/*
 * One adapter class with two behaviours chosen by kind. Kind 0, from the first constructor, reads
 * a Map through an ObjectFactory, using the nested key and value adapters' inner valueAdapter, and
 * writes each entry with a stringified key. Kind 1 reads through its wrapped valueAdapter. On
 * write, it may switch to the adapter for the value's runtime class.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.Set;

public final class MapTypeAdapter extends TypeAdapter {
public final int kind;
public final Object context;
public final TypeAdapter valueAdapter;
public final Object type;

/**
 * The factory argument is never stored; kind 0 keeps the key adapter in context and the map
 * constructor in type.
 */
public MapTypeAdapter(MapAdapterFactory factory, MapTypeAdapter mapAdapter, MapTypeAdapter valueAdapter, ObjectFactory constructor) {
	super();
	this.kind = 0;
	this.context = mapAdapter;
	this.valueAdapter = valueAdapter;
	this.type = constructor;
}
public MapTypeAdapter(Extras context, TypeAdapter valueAdapter, Type type) {
	super();
	this.kind = 1;
	this.context = context;
	this.valueAdapter = valueAdapter;
	this.type = type;
}
	@Override
	public Object read(JsonReader reader) {
		switch (this.kind) {
		case 0: {
			int token = reader.V();
			Map map;
			// Token 9 gives a null map after reader.R(). Any other token builds a fresh map from
			// the ObjectFactory.
			if (token == 9) {
				reader.R();
				map = null;
			} else {
				map = (Map) ((ObjectFactory) this.type).construct();
				if (token == 1) {
					// Entries written as [key, value] arrays
					reader.b();
					while (reader.I()) {
						reader.b();
						Object key = ((MapTypeAdapter) this.context).valueAdapter.read(reader);
						// put returns the earlier value, so a repeated key whose earlier value was
						// non-null raises JsonException with code 5.
						if (map.put(key, ((MapTypeAdapter) this.valueAdapter).valueAdapter.read(reader)) != null) {
							throw new JsonException("duplicate key: " + key, 5);
						}
						reader.x();
					}
					reader.x();
				} else {
					reader.i();
					while (reader.I()) {
						// Turn the pending property name into a value so the key adapter can read it
						int peeked = reader.r;
						if (peeked == 0) {
							peeked = reader.o();
						}
						// Each recognised peeked state is rewritten to another state so the key
						// adapter's read sees a value. Any other state fails through reader.d0
						// with "a name".
						if (peeked == 13) {
							reader.r = 9;
						} else if (peeked == 12) {
							reader.r = 8;
						} else {
							if (peeked != 14) {
								throw reader.d0("a name");
							}
							reader.r = 10;
						}
						Object key = ((MapTypeAdapter) this.context).valueAdapter.read(reader);
						if (map.put(key, ((MapTypeAdapter) this.valueAdapter).valueAdapter.read(reader)) != null) {
							throw new JsonException("duplicate key: " + key, 5);
						}
					}
					reader.y();
				}
			}
			return map;
		}
		default:
			return this.valueAdapter.read(reader);
		}
	}

	@Override
	public void write(JsonWriter writer, Object object) {
		TypeAdapter ta2 = this.valueAdapter;
		switch (this.kind) {
		case 0: {
			Map map = (Map) object;
			MapTypeAdapter mapTypeAdapter = (MapTypeAdapter) ta2;
			if (map == null) {
				writer.I();
			} else {
				writer.j();
				for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
					// Keys are written with String.valueOf, so a null key becomes "null" and
					// non-string keys use their toString.
					writer.G(String.valueOf(entry.getKey()));
					mapTypeAdapter.write(writer, entry.getValue());
				}
				writer.y();
			}
			return;
		}
		default: {
			Type type = (Type) this.type;
			// The runtime class replaces the declared type only for a non-null value whose
			// declared type is a Class or TypeVariable; parameterized declared types are kept.
			Type type2 = object != null && (type instanceof Class || type instanceof TypeVariable) ? object.getClass() : type;
			if (type2 != type) {
				// Prefer the runtime type's adapter unless it is reflective and the declared one is not
				TypeAdapter runtimeAdapter = ((Extras) this.context).getAdapter(new TypeToken<>(type2));
				if (runtimeAdapter instanceof ReflectiveTypeAdapter) {
					TypeAdapter unwrapped;
					TypeAdapter next;
					// Follows getSerializationDelegate through WrappingTypeAdapter layers until a
					// layer returns itself or is no longer a wrapper.
					for (unwrapped = ta2; unwrapped instanceof WrappingTypeAdapter; unwrapped = next) {
						next = ((WrappingTypeAdapter) unwrapped).getSerializationDelegate();
						if (next == unwrapped) {
							break;
						}
					}
					// Example: the declared type is Object and the value is a String. String's
					// adapter is not reflective, so it is used through the else branch below; a
					// reflective runtime adapter is used only if the declared chain also ends in a
					// reflective one.
					if (unwrapped instanceof ReflectiveTypeAdapter) {
						ta2 = runtimeAdapter;
					}
				} else {
					ta2 = runtimeAdapter;
				}
			}
			ta2.write(writer, object);
			return;
		}
		}
	}
}
