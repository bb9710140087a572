#!/usr/bin/env python3
# Makes src/main/assets/city_name.db, the area table the region pickers read
# (ChooseCityActivity level 1, ChooseCountryActivity level 2, ChooseZoneActivity level 3),
# with the regions of stubs/backend/data.json. Run from the repository root.
import json, os, sqlite3

INITIALS = {"北京市": "B", "河南省": "H", "郑州市": "Z", "洛阳市": "L", "济源市": "J",
            "海淀区": "H", "朝阳区": "C", "金水区": "J", "二七区": "E", "西工区": "X"}
regions = json.load(open("stubs/backend/data.json", encoding="utf-8"))["regions"]
path = "src/main/assets/city_name.db"
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute("CREATE TABLE ketangzhiwai_area (_id INTEGER PRIMARY KEY, name TEXT, initial TEXT, level INTEGER, pid INTEGER)")
db.executemany("INSERT INTO ketangzhiwai_area VALUES (?, ?, ?, ?, ?)",
               [(r["id"], r["name"], INITIALS[r["name"]], r["level"], r["pid"]) for r in regions])
db.commit()
db.close()
