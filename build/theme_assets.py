#!/usr/bin/env python3
"""Builds the built-in theme's layout databases in src/main/assets/theme2/{horizontal,vertical}/.

AppUtils.copyThemeAssets copies them into the app's databases when a theme is (re)loaded:
  Fragment.db     - the desktop pages        (schema of unnamed/ThemeDatabaseHelper.onCreate)
  Conteiner.db    - the containers on pages  (schema of unnamed/ElementDbHelper.onCreate)
  ElementTheme.db - the elements in them     (schema of unnamed/ThemeDatabaseHelper2.onCreate)
The desktop has one page with four containers: speed (s_speed), clock (d_clock), battery
(a_battery) and a bar with the menu and app buttons (o_menu, o_app). No LayoutName is stored, so
the code inflates the theme's layouts themeName + type + "0" (theme2s_speed0, ...) and, for the
containers, theme2maket0.

Run from the project root:  python3 build/theme_assets.py
"""
import os
import sqlite3

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ASSETS = os.path.join(ROOT, "src", "main", "assets", "theme2")

# The exact CREATE statements the helpers run in onCreate.
FRAGMENT_SQL = ("create table TF_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT,position INTEGER,"
                "LoadThemeToBD INTEGER,TF_Location_Backgraund VARCHAR(255),TF_Settings INTEGER,"
                "MC_Backgraund VARCHAR(255));")
CONTAINER_SQL = ("create table table_BDConteiner (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 "FragmentID INTEGER,LayoutName VARCHAR(255),Position INTEGER,LeftM REAL,TopM REAL,"
                 "RightM REAL,ButtonM REAL,Elevation REAL);")
ELEMENT_SQL = ("create table table_BDThemeModule (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
               "PackageName VARCHAR(255),position INTEGER,TM_ConteinerID INTEGER,"
               "WidgetTip VARCHAR(255),LayoutName VARCHAR(255),UseName INTEGER,"
               "MyNameParametr VARCHAR(255),WidgetActive INTEGER,String1 VARCHAR(255),"
               "String2 VARCHAR(255),String3 VARCHAR(255),String4 VARCHAR(255),Int1 INTEGER,"
               "Int2 INTEGER,Int3 INTEGER,Int4 INTEGER,Double1 REAL,LeftM REAL,TopM REAL,"
               "RightM REAL,ButtonM REAL,layout_position INTEGER,Double2 REAL);")

PAGE_ID = 1

# Containers per orientation: id -> (left, top, right, bottom) on the page, as fractions.
CONTAINERS = {
    "horizontal": {
        1: (0.03, 0.08, 0.48, 0.62),   # speed
        2: (0.52, 0.08, 0.97, 0.34),   # clock
        3: (0.52, 0.38, 0.97, 0.62),   # battery
        4: (0.03, 0.68, 0.97, 0.94),   # menu and app buttons
    },
    "vertical": {
        1: (0.05, 0.05, 0.95, 0.40),
        2: (0.05, 0.43, 0.95, 0.58),
        3: (0.05, 0.61, 0.95, 0.76),
        4: (0.05, 0.80, 0.95, 0.95),
    },
}

# Elements: (container id, position in it, type, left, top, right, bottom inside the container).
ELEMENTS = [
    (1, 0, "s_speed", 0.0, 0.0, 1.0, 1.0),
    (2, 0, "d_clock", 0.0, 0.0, 1.0, 1.0),
    (3, 0, "a_battery", 0.0, 0.0, 1.0, 1.0),
    (4, 0, "o_menu", 0.0, 0.0, 0.5, 1.0),
    (4, 1, "o_app", 0.5, 0.0, 1.0, 1.0),
]


def new_db(path, create_sql):
    """A database as SQLiteOpenHelper leaves it after onCreate at version 1."""
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES (?)", ("en_US",))
    db.execute(create_sql)
    db.execute("PRAGMA user_version = 1")
    return db


def build(orientation):
    folder = os.path.join(ASSETS, orientation)
    os.makedirs(folder, exist_ok=True)

    db = new_db(os.path.join(folder, "Fragment.db"), FRAGMENT_SQL)
    db.execute("INSERT INTO TF_TABLE_NAME (_id, position, LoadThemeToBD, TF_Settings) VALUES (?, ?, ?, ?)",
               (PAGE_ID, 0, 1, 1))
    db.commit()
    db.close()

    db = new_db(os.path.join(folder, "Conteiner.db"), CONTAINER_SQL)
    for cid, (left, top, right, bottom) in CONTAINERS[orientation].items():
        db.execute("INSERT INTO table_BDConteiner (_id, FragmentID, Position, LeftM, TopM, RightM, ButtonM, Elevation)"
                   " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                   (cid, PAGE_ID, 0, left, top, right, bottom, float(cid)))
    db.commit()
    db.close()

    db = new_db(os.path.join(folder, "ElementTheme.db"), ELEMENT_SQL)
    for cid, position, kind, left, top, right, bottom in ELEMENTS:
        db.execute("INSERT INTO table_BDThemeModule (position, TM_ConteinerID, WidgetTip, UseName, WidgetActive,"
                   " LeftM, TopM, RightM, ButtonM, layout_position) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                   (position, cid, kind, 0, 1, left, top, right, bottom, 0))
    db.commit()
    db.close()


if __name__ == "__main__":
    for name in CONTAINERS:
        build(name)
        print("built", os.path.join(ASSETS, name))
