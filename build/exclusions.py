#!/usr/bin/env python3
"""Compile all sources with javac (as the pom does) and find the files that don't compile.

usage: python3 build/exclusions.py [--write]     (run at the project's root, after `mvn -q generate-sources`)
  Iterates: compile, drop the files with errors, repeat, until what is left compiles.
  Prints the excluded files grouped by part; with --write, puts them into pom.xml.
  Also: exclusions.py --errors FILE...   prints javac's errors for those files (all files compiled together).
        exclusions.py --why FILE...      the errors each file had when the fixpoint dropped it.
Output classes go to a private temp dir, so several of these may run at once.
"""
import os, re, subprocess, sys, tempfile, collections, hashlib

ROOTS = ["src/main/java", "stubs/src/main/java"]
GEN = tempfile.mkdtemp(prefix="fixpoint-r-")
PARTS = [
    ("core-app", r"com/teldero/(app|config|base|callback|listener|constants|common|net|api|c|f)/"),
    ("core-beans", r"com/teldero/bean/"),
    ("core-utils", r"com/teldero/(utils|util|d|g|e|b|image|imaging)/"),
    ("core-views", r"com/teldero/(customview|customcomponents|db|greendao|room|videoplayer)/"),
    ("start", r"com/teldero/[^/]+\.java$|com/teldero/view/[^/]+\.java$"),
    ("news", r"com/teldero/(view/news|detail|feed|audio|a)/"),
    ("account", r"com/teldero/view/(user|user2|login)/|com/velbenix/account/"),
    ("community", r"com/teldero/view/(circle|im|message)/"),
    ("shop", r"com/teldero/view/(shop|mall|onemoneyshop)/"),
    ("games-earn", r"com/teldero/view/(game|gamenew|earn)/"),
    ("settings", r"com/teldero/view/(set|dialog|notify)/"),
    ("update", r"com/velbenix/appupdate/"),
    ("push", r"^com/obretor/|com/teldero/(receiver|service)/|^com/igexin/|^app/"),
    ("ads", r"com/teldero/(ad|adnew)/|^com/(milavia|evrovan|obrilor|getui|chuanglan)/"),
    ("widgets", r"^com/(library|chad)/"),
    ("adapters (each with the part whose screens use it)", r"com/teldero/adapter/"),
]


def part_of(rel):
    for name, rx in PARTS:
        if re.search(rx, rel):
            return name
    return "other"


def make_r():
    """aapt over the current res (as build/aapt.sh does), into a private dir; exits on aapt's errors."""
    import glob
    pk = "com.teldero:com.velbenix.account:com.evrovan.feedads:com.chad.library:com.milavia.ad:com.qq.e:com.app.sy"
    res = ["-S", "src/main/res"]
    for d in sorted(glob.glob("target/aar/*/res")):
        if os.listdir(d):
            res += ["-S", d]
            pk += ":" + re.search(r'package="([^"]+)"', open(os.path.dirname(d) + "/AndroidManifest.xml").read()).group(1)
    r = subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", GEN, "-M",
                        "src/main/AndroidManifest.xml", *res, "-I",
                        "/usr/share/android-framework-res/framework-res.apk", "--extra-packages", pk],
                       capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stderr)


def all_files():
    make_r()
    files = []
    for r in ROOTS + [GEN]:
        if not os.path.isdir(r):
            continue
        for d, _, fs in os.walk(r):
            for f in fs:
                if f.endswith(".java"):
                    p = os.path.join(d, f)
                    files.append((os.path.relpath(p, r), p, r))
    return files


def classpath():
    # Keyed by the pom without its exclusion list: str hash() differs from run to run.
    deps = re.sub(r"<excludes>.*?</excludes>", "", open("pom.xml").read(), flags=re.S)
    cache = "/tmp/fixpoint-cp-" + str(os.getuid()) + "-" + hashlib.sha1(deps.encode()).hexdigest()
    if not os.path.exists(cache):
        out = tempfile.mktemp()
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + out,
                        "-DincludeScope=compile"], check=True, capture_output=True)
        cp = [j for j in open(out).read().strip().split(":") if not j.endswith(".aar")]
        os.remove(out)
        open(cache, "w").write(":".join(cp))
    import glob
    jars = glob.glob(os.path.abspath("target/aar/*/classes.jar")) + glob.glob(os.path.abspath("target/aar/*/libs/*.jar"))
    return open(cache).read() + ":" + ":".join(jars)


def javac(paths):
    outdir = tempfile.mkdtemp(prefix="fixpoint-")
    argfile = os.path.join(outdir, "files.txt")
    open(argfile, "w").write("\n".join(paths))
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-proc:none", "-implicit:none",
                        "-Xmaxerrs", "100000", "-cp", classpath(), "-d", outdir + "/classes", "@" + argfile],
                       capture_output=True, text=True)
    subprocess.run(["rm", "-rf", outdir])
    errs = collections.defaultdict(list)
    last = None
    for line in r.stderr.splitlines():
        m = re.match(r"^(/?[^:]+\.java):(\d+): error: (.*)", line)
        if m:
            last = os.path.normpath(m.group(1))
            errs[last].append(m.group(2) + ": " + m.group(3))
        elif last and re.match(r"^\s+(symbol|location):", line):
            errs[last][-1] += " (" + " ".join(line.split()) + ")"
        elif re.match(r"^\d+ errors?$", line):
            last = None
    return errs, r.returncode


WHY = {}


def fixpoint():
    files = all_files()
    excluded = set()
    while True:
        paths = [p for rel, p, r in files if rel not in excluded]
        errs, rc = javac(paths)
        bad = {rel for rel, p, r in files if os.path.normpath(p) in errs}
        for rel, p, r in files:
            if os.path.normpath(p) in errs and rel not in WHY:
                WHY[rel] = errs[os.path.normpath(p)]
        print(f"compiled {len(paths)} files, {len(bad)} with errors", file=sys.stderr)
        if not bad:
            return files, excluded, errs
        excluded |= bad


def main():
    if not os.path.isdir("target/aar"):
        sys.exit("run `mvn -q generate-sources` once first (it unpacks the AARs)")
    if len(sys.argv) > 1 and sys.argv[1] == "--errors":
        want = set(os.path.normpath(a) for a in sys.argv[2:])
        files = all_files()
        errs, _ = javac([p for rel, p, r in files])
        subprocess.run(["rm", "-rf", GEN])
        for p, es in errs.items():
            if not want or p in want or any(p.endswith(w) for w in want):
                for e in es:
                    print(f"{p}:{e}")
        return
    files, excluded, _ = fixpoint()
    subprocess.run(["rm", "-rf", GEN])
    if len(sys.argv) > 1 and sys.argv[1] == "--why":
        # the errors each named file had when it was dropped (missing classes that were themselves dropped)
        for want in sys.argv[2:]:
            for rel in sorted(WHY):
                if rel.endswith(want) or (want.endswith("/") and want in rel):
                    print(f"== {rel}")
                    for e in sorted(set(re.sub(r"^\d+: ", "", e) for e in WHY[rel]))[:15]:
                        print("   " + e)
        return
    groups = collections.defaultdict(list)
    for rel in sorted(excluded):
        groups[part_of(rel)].append(rel)
    lines = []
    for name, _ in PARTS + [("other", "")]:
        if groups.get(name):
            lines.append(f"            <!-- {name}: {len(groups[name])} files -->")
            lines += [f"            <exclude>{rel}</exclude>" for rel in groups[name]]
    text = "\n".join(lines)
    if "--write" in sys.argv:
        pom = open("pom.xml").read()
        pom = re.sub(r"(<excludes>\n).*?(\n\s*</excludes>)", lambda m: m.group(1) + text + m.group(2), pom, flags=re.S)
        open("pom.xml", "w").write(pom)
    else:
        print(text)
    print(f"{len(excluded)} of {len(files)} files excluded", file=sys.stderr)


main()
